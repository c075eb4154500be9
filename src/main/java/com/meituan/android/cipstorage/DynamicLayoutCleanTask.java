/*
 * Cleans the dynamic-template directory under the dynamic-layout storage dir using the
 * "dynamiclayout" LRU config. First, top-level entries at or past the configured age in days are
 * deleted. Next, entries whose access time is below CleanConstants.cleanThreshold are gathered in
 * a TreeSet and removed from its head until the remaining size fits maxSize in MB. The journal
 * file is only measured, never deleted. When anything is removed, the totals and the config are
 * reported as "cipsm.lruclean".
 */
package com.meituan.android.cipstorage;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.android.cipstoragemetrics.StorageMetricsHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * 清理动态化模板缓存
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public final class DynamicLayoutCleanTask extends IdleTaskManager.IdleTask {

    /**
     * cleanFileOnly returns without doing anything when the config is null.
     */
    public void cleanDynamicLayout(CleanEvent event) {
        final CIPSStrategy.LRUConfig layoutConfig = CIPSStrategy.getLRUConfigForBiz("dynamiclayout");

        cleanFileOnly(layoutConfig);
    }

    /**
     * 只清理文件(不清理目录)
     *
     * @param lruConfig 清理配置
     */
    void cleanFileOnly(CIPSStrategy.LRUConfig lruConfig) {
        if (lruConfig == null) {
            return;
        }
        // 策略：6 = maxSize + duration，5 = duration，4 = maxSize
        boolean duration = lruConfig.duration > 0
                && (lruConfig.strategy == 6
                || lruConfig.strategy == 5);
        // Age cleaning needs strategy 5 or 6 and a duration from 1 to 364 days. For example,
        // strategy 6 with a duration of 400 turns age cleaning off and leaves only size cleaning.
        duration = duration && lruConfig.duration < 365;//限制一下范围，防止误删
        boolean maxSize = lruConfig.maxSize > 0
                && (lruConfig.strategy == 6
                || lruConfig.strategy == 4);
        // Size cleaning needs strategy 4 or 6 and a maxSize from 1 to 10239 MB. If neither phase
        // is enabled, the method logs and returns.
        maxSize = maxSize && lruConfig.maxSize < 10 * 1024;//限制一下范围，防止误删
        if (!duration && !maxSize) {
            CIPSLogger.getInstance().log("dynamiclayout", "not clean ", lruConfig);
            return;
        }

        // maxSize is given in MB, so 50 becomes 52428800 bytes.
        long maxSize2 = lruConfig.maxSize * 1048576L;
        int cleanDuration = lruConfig.duration;
        File cacheDir = StorageMetricsHelper.getDynamicLayoutStorageDir(null);
        if (cacheDir != null) {
            File dynamicLayoutFile = new File(cacheDir.getAbsolutePath() + "/files/cips/common/mtplatform/assets/dynamic-templates");
            if (dynamicLayoutFile.exists() && dynamicLayoutFile.isDirectory()) {
                long deleteSize = 0;
                long totalSize = 0; // 总缓存大小
                long journalSize = 0; // dio缓存日志大小
                // Candidates are collected only when size cleaning is on. A null set skips the
                // size phase later.
                TreeSet<OrientationTracker.CacheTask.CleanCandidate> cleanCandidates = maxSize ? new TreeSet<>() : null;

                File[] subFiles = dynamicLayoutFile.listFiles();
                // An empty or unreadable directory ends the method with no report.
                if (subFiles == null || subFiles.length <= 0) {
                    return;
                }

                long accessTime;
                for (File subFile : subFiles) {
                    //只收集统计journal文件
                    if ("journal".equals(subFile.getName())) {
                        journalSize = subFile.length();
                        totalSize += journalSize;
                        continue;
                    }
                    accessTime = DioAccessTracker.getLastAccessTimeMillis(subFile);
                    totalSize += subFile.length();
                    // Age in whole days is truncated, so an entry last accessed 3.9 days ago
                    // counts as 3 days and is deleted when the duration is 3.
                    int curFileDays = (int) ((System.currentTimeMillis() - accessTime) / 86400000L);
                    if (duration && curFileDays >= cleanDuration) {
                        //删除时间过长的文件,不用在后续中遍历
                        CIPSLogger.getInstance().log("dynamiclayout", "duration delete", subFile.getName());
                        // Entries removed by age add their returned size to deleteSize and never
                        // become size candidates.
                        long fileSize = FileCleanUtils.deleteFile(subFile);
                        deleteSize += fileSize;
                    } else {
                        // For the size phase, only entries accessed before the global clean
                        // threshold are eligible.
                        if (cleanCandidates != null && accessTime < CleanConstants.cleanThreshold) {
                            cleanCandidates.add(new OrientationTracker.CacheTask.CleanCandidate(accessTime, subFile));
                        }
                    }
                }
                //针对maxSize清理
                long maxCleanSize2 = totalSize - deleteSize - journalSize;
                // The budget leaves out the journal and everything the age phase removed. For
                // example, 120 MB total minus 30 MB deleted minus 1 MB of journal leaves 89 MB to
                // compare with maxSize2.
                if (cleanCandidates != null && maxCleanSize2 > maxSize2) {// 超过限制大小, 从最久未访问的文件开始删除
                    while (maxCleanSize2 > maxSize2) {
                        OrientationTracker.CacheTask.CleanCandidate candidate = cleanCandidates.pollFirst();

                        // When the candidates run out, the loop stops even if the directory is
                        // still over the limit.
                        if (candidate == null) {
                            break;
                        }
                        File file = candidate.file;
                        // The length is read before the delete, while the file still exists.
                        long size = file.length();
                        deleteSize += size;
                        maxCleanSize2 -= size;
                        CIPSLogger.getInstance().log("dynamiclayout", "maxSize delete", file.getName());
                        file.delete();
                    }
                }

                // A report is sent only when something was deleted. The lfls field records
                // CIPSStrategy.isLowFreqStorage() as 1 or 0.
                if (deleteSize <= 0) {
                    CIPSLogger.getInstance().log("dynamiclayout", "delete nothing, totalSize:", totalSize);
                } else {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("lfls",(CIPSStrategy.isLowFreqStorage()?1:0));
                    extras.put("totalSize",totalSize);
                    extras.put("currentSize",totalSize-deleteSize);
                    extras.put("deleteSize",deleteSize);
                    extras.put("journalSize",journalSize);
                    extras.put("clean_strategy",lruConfig.strategy);
                    extras.put("maxSize",lruConfig.maxSize);
                    extras.put("cleanDuration",lruConfig.duration);
                    extras.put("framework", "dynamiclayout");
                    MetricsReporter.report("cipsm.lruclean", "", deleteSize, extras, null);
                }
            }
        }
    }
}
