/*
 * Cleans an on-disk video cache by age and total size, and reports how that storage is used. The
 * scheduling entry points read the clean trigger and delay once from persisted settings. They then
 * post a task to a single-thread executor, which allows one run per 12 hours unless forced.
 * cleanCache builds a VideoCleanConfig from feature flags and groups scope-directory files by the
 * key extractCacheKey pulls from their names. It reads each key's binary record through
 * MediaCacheContent, deletes groups idle too long, then evicts CleanCandidate groups, oldest
 * first, until the total fits a size cap. Nearly every method first asks PatchProxy and, when a
 * redirect applies, returns its dispatched result instead of running its own body.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseLongArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.android.cipstorage.utils.ListUtils;
import com.meituan.android.cipstoragemetrics.StorageDirs;
import com.sankuai.android.jarvis.Jarvis;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoCacheCleaner {
    /**
     * Clean trigger, set once by initCleanSchedule; "background" or "startup" decides which
     * schedule method actually posts a clean, and the value is also sent as a report label.
     */
    public static String cleanOpportunity;
    /**
     * Delay in milliseconds before the posted clean runs, read together with cleanOpportunity; a
     * stored 15 seconds becomes 15000. It is reported only when positive.
     */
    public static int cleanDelayMillis;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One worker thread means cleans posted by scheduleClean run one after another, never at the
     * same time over the same directories.
     */
    private static final ScheduledExecutorService CLEAN_EXECUTOR = Jarvis.newSingleThreadScheduledExecutor("VideoCacheCleaner");

    /**
     * 视频专用配置
     */
    public static final class VideoCleanConfig extends CleanStrategy.CleanConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * When true, cleanCache still scans the cache and sends the utilization report even if no
         * LRU rule leads to deletion.
         */
        public boolean utlzReport;

        public VideoCleanConfig(CIPSStrategy.LRUConfig ssuLRUConfig, CIPSStrategy.LRUConfig moderateLRUConfig,
                CIPSStrategy.LRUConfig lowFreqLRUConfig, CIPSStrategy.LRUConfig normalLRUConfig,
                List whitelist, boolean utlzReport) {
            super(true, ssuLRUConfig, moderateLRUConfig, lowFreqLRUConfig, normalLRUConfig, whitelist);
            Object[] objArr = {(byte) 1, ssuLRUConfig, moderateLRUConfig, lowFreqLRUConfig, normalLRUConfig, whitelist,
                    Byte.valueOf(utlzReport ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10905005)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10905005);
                return;
            }
            this.utlzReport = utlzReport;
        }
    }

    /**
     * 该类用于封装MediaCacheContent文件内容
     */
    public static final class MediaCacheContent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long contentHash;
        public long fileSize;
        public int evictStrategy;
        /**
         * Epoch milliseconds, compared against System.currentTimeMillis() in cleanCache;
         * lastUpdateTime below uses the same unit.
         */
        public long lastAccessTime;
        public long lastUpdateTime;

        public MediaCacheContent(long contentHash,
                                 long fileSize,
                                 int evictStrategy,
                                 long lastAccessTime,
                                 long lastUpdateTime) {
            Object[] objArr = { Long.valueOf(contentHash), Long.valueOf(fileSize), Integer.valueOf(evictStrategy), Long.valueOf(lastAccessTime), Long.valueOf(lastUpdateTime) };
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1396468)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1396468);
                return;
            }
            this.contentHash = contentHash;
            this.fileSize = fileSize;
            this.evictStrategy = evictStrategy;
            this.lastAccessTime = lastAccessTime;
            this.lastUpdateTime = lastUpdateTime;
        }

        /**
         * DataInputStream reads big-endian, so reversing the bytes yields the little-endian value;
         * the bytes 01 00 00 00 00 00 00 00 come out as 1.
         */
        public static long readLittleEndianLong(DataInputStream in) throws IOException {
            Object[] objArr = { in };
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15924024) ? ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15924024)).longValue() : Long.reverseBytes(in.readLong());
        }

        /**
         * Reads fields in this order: 8-byte hash, 8-byte size, 4-byte strategy, 8-byte access
         * time, 8-byte update time, all little-endian, 36 bytes in all. Returns null for a null or
         * missing file, or when reading fails; a file shorter than 36 bytes ends in an
         * EOFException, which is only logged.
         */
        public static MediaCacheContent resumeFromFile(File file) {
            Object[] objArr = { file };
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6483442)) {
                return (MediaCacheContent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6483442);
            }
            if (file != null && file.exists()) {
                // try-with-resources closes the stream both after a full read and after an
                // IOException.
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    long contentHash = readLittleEndianLong(in);
                    long fileSize = readLittleEndianLong(in);
                    Object[] objArr1 = { in };
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    // 小端读取int
                    int evictStrategy = PatchProxy.isSupport(objArr1, null, changeQuickRedirect3, 4255835)
                            ? ((Integer) PatchProxy.accessDispatch(objArr1, null, changeQuickRedirect3, 4255835)).intValue()
                            : Integer.reverseBytes(in.readInt());
                    long lastAccessTime = readLittleEndianLong(in);
                    long lastUpdateTime = readLittleEndianLong(in);
                    return new MediaCacheContent(contentHash, fileSize, evictStrategy, lastAccessTime, lastUpdateTime);
                } catch (IOException ioe) {
                    CIPSLogger.getInstance().log("VideoCacheCleaner", "MediaCacheContent resumeFromFile error ", Log.getStackTraceString(ioe));
                }
            }
            return null;
        }

        @Override
        public final String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4326663) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4326663) : android.arch.core.internal.b.e("MediaCacheContent{hashCode=").append(this.contentHash).append(", fileSize=").append(this.fileSize).append(", evictStrategy=").append(this.evictStrategy).append(", lastAccessTimestamp=").append(this.lastAccessTime).append(", lastUpdateTimestamp=").append(this.lastUpdateTime).append('}').toString();
        }
    }

    /**
     * One cache key's group of files, sortable for size-based eviction; file is the content record
     * that is read again before deleting, and files are the scope entries deleted with it.
     */
    public static final class CleanCandidate implements Comparable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long accessTime;
        public File file;
        public List<File> files;
        public long size;

        public CleanCandidate(long accessTime, File file, List<File> files, long size) {
            Object[] objArr = { Long.valueOf(accessTime), file, files, Long.valueOf(size) };
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7686513)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7686513);
                return;
            }
            this.accessTime = accessTime;
            this.file = file;
            this.files = files;
            this.size = size;
        }

        @Override // java.lang.Comparable
        public final int compareTo(Object other) {
            CleanCandidate candidate = (CleanCandidate) other;
            Object[] objArr = { candidate };
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2260170)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2260170)).intValue();
            }
            // Orders by earlier accessTime first, then larger size first, then path. pollFirst
            // therefore returns the least recently accessed group and, among equal times, the one
            // freeing the most bytes. The path tiebreak keeps different records from comparing
            // equal, which a TreeSet would treat as duplicates and drop.
            int compare = Long.compare(this.accessTime, candidate.accessTime);
            return compare == 0 ? ((compare = Long.compare(candidate.size, this.size)) == 0) ? this.file.getPath().compareTo(candidate.file.getPath()) : compare : compare;
        }
    }

    /**
     * 清理视频cache
     */
    public static void cleanCache(VideoCacheCleaner videoCacheCleaner, Context context, boolean force) {
        Object[] objArr = { context, Byte.valueOf(force ? (byte) 1 : (byte) 0) };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, videoCacheCleaner, changeQuickRedirect2, 15775035)) {
            PatchProxy.accessDispatch(objArr, videoCacheCleaner, changeQuickRedirect2, 15775035);
            return;
        }
        // Start time for the "cost" label reported at the end.
        long cleanConsuming = SystemClock.elapsedRealtime();

        File rootPathDir = StorageDirs.getRootDir(context);
        // Without a root directory nothing is scanned and nothing is reported.
        if (rootPathDir == null) {
            return;
        }
        Object[] objArr2 = {};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        VideoCleanConfig videoCleanConfig;
        if (PatchProxy.isSupport(objArr2, videoCacheCleaner, changeQuickRedirect3, 9742335)) {
            videoCleanConfig = (VideoCleanConfig) PatchProxy.accessDispatch(objArr2, videoCacheCleaner, changeQuickRedirect3, 9742335);
        } else {
            // A config is built only when videoConfig.enable is true; all four LRU configs receive
            // the same whitelist.
            JSONObject videoConfig = MetricsReporter.featureFlags.getJSONObject("videoConfig", new JSONObject());
            if (videoConfig != null && videoConfig.optBoolean("enable", false)) {
                boolean utlzReport = videoConfig.optBoolean("utlzReport", false);
                List<String> configWhitelist = ListUtils.toStringList(videoConfig.optJSONArray("whitelist"));
                videoCleanConfig = new VideoCleanConfig(CIPSStrategy.LRUConfig.fromJson(videoConfig.optJSONObject("ssu"), configWhitelist),
                        CIPSStrategy.LRUConfig.fromJson(videoConfig.optJSONObject("moderate"), configWhitelist),
                        CIPSStrategy.LRUConfig.fromJson(videoConfig.optJSONObject("lfls"), configWhitelist),
                        CIPSStrategy.LRUConfig.fromJson(videoConfig.optJSONObject("normal"), configWhitelist),
                        configWhitelist, utlzReport);
            } else {
                videoCleanConfig = null;
            }
        }
        if (videoCleanConfig == null || !videoCleanConfig.enabled) {
            return;
        }

        // resolveLRUConfig picks the config that applies to "video"; cleaning needs a positive
        // duration, in days, compared with diffDays further down.
        CIPSStrategy.LRUConfig lruConfig = CIPSStrategy.resolveLRUConfig("video", videoCleanConfig);

        boolean shouldClean = lruConfig != null && lruConfig.duration > 0;

        String abExpkey = null;
        if (shouldClean) {
            abExpkey = CIPSStrategy.getAbArenaKey();
            // The experiment key overrides the duration to 8 or 15 days by changing the resolved
            // config object itself; the key is also reported as a label.
            if (TextUtils.equals(abExpkey, "clean_8")) {
                lruConfig.duration = 8;
            } else if (TextUtils.equals(abExpkey, "clean_15")) {
                lruConfig.duration = 15;
            }

            CIPSLogger.getInstance().log("VideoCacheCleaner", "lruConfig ", lruConfig.strategy, lruConfig.duration, lruConfig.maxSize, lruConfig.whitelist);
        }

        // When neither cleaning nor utilization reporting is wanted, the run stops before touching
        // the disk.
        if (!videoCleanConfig.utlzReport && !shouldClean) {
            CIPSLogger.getInstance().log("VideoCacheCleaner", "utlzReport", videoCleanConfig.utlzReport, "shouldClean", shouldClean);
            return;
        }

        //获取缓存目录下所有文件
        File cacheFilePath = new File(android.arch.lifecycle.e.a(rootPathDir, new StringBuilder(),
                "/files/.hodor/media_v3_scope"));
        Map<String, List<File>> cacheFiles = null;
        Object[] objArr3 = {cacheFilePath};
        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
        // Groups scope-directory entries by cache key, and names that yield no key all share the
        // "unknown" group. cacheFiles stays null when the directory is missing, not a directory,
        // or empty, which ends the run without any report.
        if (PatchProxy.isSupport(objArr3, videoCacheCleaner, changeQuickRedirect4, 11099576)) {
            cacheFiles = (Map) PatchProxy.accessDispatch(objArr3, videoCacheCleaner, changeQuickRedirect4, 11099576);
        } else if (cacheFilePath.exists() && cacheFilePath.isDirectory()) {
            File[] files = cacheFilePath.listFiles();
            if (files != null && files.length > 0) {
                cacheFiles = new HashMap<>();
                for (File file : files) {
                    String fileName = file.getName();
                    String key = extractCacheKey(fileName);
                    List<File> subList = cacheFiles.get(key);
                    if (subList == null) {
                        subList = new ArrayList<>();
                        cacheFiles.put(key, subList);
                    }
                    subList.add(file);
                }
            }
        }
        if (cacheFiles == null) {
            CIPSLogger.getInstance().log("VideoCacheCleaner", "no cacheFile");
            return;
        }


        // Maps each key to its content record; if two names give the same key, the entry listed
        // later replaces the earlier one.
        File cttFilePath = new File(android.arch.lifecycle.e.a(rootPathDir, new StringBuilder(),
                "/files/.hodor/media_v3_content"));
        HashMap<String, File> cttFiles = new HashMap<>();
        if (cttFilePath.exists() && cttFilePath.isDirectory()) {
            File[] files = cttFilePath.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String fileName = file.getName();
                    String key = extractCacheKey(fileName);
                    cttFiles.put(key, file);
                }
            }
        }

        List<String> whitelist = null;

        int recentAccessDay = 0;
        if (shouldClean) {
            whitelist = lruConfig.whitelist;
            recentAccessDay = lruConfig.duration;

        }

        TreeSet<CleanCandidate> queue = null;

        long maxSize = 0;
        // The size cap applies only for strategy 6 with a positive maxSize given in MB; 200
        // becomes 200 × 1024 × 1024 = 209,715,200 bytes. Otherwise queue stays null and no
        // size-based eviction happens.
        if (shouldClean && lruConfig.strategy == 6 && lruConfig.maxSize > 0) {
            maxSize = lruConfig.maxSize * 1024L * 1024L;
            queue = new TreeSet<>();
        }

        // totalSize covers every non-empty group; expiredSize counts deleted bytes, usedSize
        // recently accessed groups that are kept, whiteListSize skipped keys, and unknownSize
        // groups whose record is missing, unreadable or has times out of range.
        long totalSize = 0;
        long expiredSize = 0;
        long usedSize = 0;
        long whiteListSize = 0;
        long unknownSize = 0;

        //清理
        SparseLongArray atimeHist = new SparseLongArray();
        SparseLongArray mtimeHist = new SparseLongArray();
        JSONObject storageDetail = null;
        for (Map.Entry<String, List<File>> entry : cacheFiles.entrySet()) {
            String cacheKey = entry.getKey();
            List<File> files = entry.getValue();
            if (com.sankuai.common.utils.CollectionUtils.isEmpty(files)) {
                continue;
            }
            Object[] objArr4 = { files };
            ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
            long cacheKeysize;
            // A group's size is the sum of its scope files' lengths; the content record is not
            // included here.
            if (PatchProxy.isSupport(objArr4, videoCacheCleaner, changeQuickRedirect5, 5828138)) {
                cacheKeysize = (Long) PatchProxy.accessDispatch(objArr4, videoCacheCleaner, changeQuickRedirect5, 5828138);
            } else if (com.sankuai.common.utils.CollectionUtils.isEmpty(files)) {
                cacheKeysize = 0L;
            } else {
                cacheKeysize = 0L;
                for (File file : files) {
                    cacheKeysize = file.length() + cacheKeysize;
                }
            }
            totalSize += cacheKeysize;
            // Whitelisted keys count toward the total but are never deleted, queued or put into
            // the histograms.
            if (whitelist != null && whitelist.contains(cacheKey)) {
                whiteListSize += cacheKeysize;
                continue;
            }

            File cttFile = cttFiles.get(cacheKey);
            // A key with no content record gives a null cttFile, so resumeFromFile returns null
            // and the group ends up as unknown.
            MediaCacheContent mediaCacheContent = MediaCacheContent.resumeFromFile(cttFile);
            // 访问时间与更新时间需在合理范围内
            boolean timeValid = false;
            if (mediaCacheContent != null) {
                Object[] objArr5 = { mediaCacheContent };
                ChangeQuickRedirect changeQuickRedirect6 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr5, videoCacheCleaner, changeQuickRedirect6, 16317171)) {
                    timeValid = (Boolean) PatchProxy.accessDispatch(objArr5, videoCacheCleaner, changeQuickRedirect6, 16317171);
                } else {
                    // Both times must lie between a fixed lower bound and one day after now, so a
                    // record stamped slightly ahead by clock skew still passes.
                    long latestTime = System.currentTimeMillis() + 86400000L;
                    timeValid = mediaCacheContent.lastAccessTime >= 1267632000000L && mediaCacheContent.lastAccessTime <= latestTime
                            && mediaCacheContent.lastUpdateTime >= 1267632000000L && mediaCacheContent.lastUpdateTime <= latestTime;
                }
            }
            // Groups whose times can't be trusted are kept and counted as unknown; past this check
            // cttFile is always non-null.
            if (!timeValid) {
                CIPSLogger.getInstance().log("VideoCacheCleaner", "cacheContent error", mediaCacheContent, cacheKey);
                unknownSize += cacheKeysize;
                continue;
            }
            // Groups accessed after ListUtils.getCutoffTime() are kept and skip the histograms and
            // the eviction queue.
            if (mediaCacheContent.lastAccessTime > ListUtils.getCutoffTime()) {
                usedSize += cacheKeysize;
                continue;
            }
            // Whole days, rounded down: a group last accessed 8.9 days ago gives 8, so it is
            // deleted under an 8-day duration and kept under a 15-day one.
            int diffDays = (int) ((System.currentTimeMillis() - mediaCacheContent.lastAccessTime) / 86400000L);

            if (shouldClean && diffDays >= recentAccessDay) {
                long deletedSize = 0;
                for (File file : files) {
                    CIPSLogger.getInstance().log("VideoCacheCleaner", "delete", file.getName());
                    deletedSize += FileSizeUtils.deleteFileAndGetSize(file);
                }
                // The record's length is added before the record is deleted, so the per-key size
                // in storageDetail includes it.
                deletedSize += cttFile.length();
                if (storageDetail == null) {
                    storageDetail = new JSONObject();
                }
                //上报该key下的size
                try {
                    storageDetail.put(cacheKey, deletedSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CIPSLogger.getInstance().log("VideoCacheCleaner", "delete cttFile", cttFile.getName());
                FileSizeUtils.deleteFileAndGetSize(cttFile);
                expiredSize += deletedSize;
            } else if (queue != null) {
                queue.add(new CleanCandidate(mediaCacheContent.lastAccessTime,
                        cttFile, files, cacheKeysize));
            }

            // A group last accessed 45 days ago lands in bucket 31.
            int diffAccessDay = diffDays > 30 ? 31 : diffDays;
            atimeHist.put(diffAccessDay, atimeHist.get(diffAccessDay, 0) + cacheKeysize);

            // 2592000000 ms is 30 days; a group updated 400 days ago gives 13, and one updated 370
            // days ago gives 12.
            int diffUpdateMonth = (int) ((System.currentTimeMillis() - mediaCacheContent.lastUpdateTime) / 2592000000L);
            diffUpdateMonth = diffUpdateMonth > 12 ? 13 : diffUpdateMonth;
            mtimeHist.put(diffUpdateMonth, mtimeHist.get(diffUpdateMonth, 0) + cacheKeysize);
        }
        long currentSize = totalSize - expiredSize;
        if (queue != null) {
            // 当前还超限制[按存储策略凑数删除]
            while (currentSize > maxSize) {
                CleanCandidate candidate = queue.pollFirst();
                if (candidate == null) {
                    break;
                }
                // 将废弃的文件删除时 如果评估文件下次计算时候刚好被访问了
                // 不删除该文件集合
                MediaCacheContent mediaCacheContent = MediaCacheContent.resumeFromFile(candidate.file);
                // A skipped candidate has already been removed from the queue and does not lower
                // currentSize, so the loop moves on to the next one.
                if (mediaCacheContent == null) {
                    continue;
                }
                if (mediaCacheContent.lastAccessTime > ListUtils.getCutoffTime()) {
                    continue;
                }
                for (File file : candidate.files) {
                    CIPSLogger.getInstance().log("VideoCacheCleaner", "delete", file.getName());
                    FileSizeUtils.deleteFileAndGetSize(file);
                }
                // candidate.size counts only the scope files, so here the record's length is not
                // added to expiredSize, unlike the age-based pass.
                expiredSize += candidate.size;
                currentSize -= candidate.size;
                CIPSLogger.getInstance().log("VideoCacheCleaner", "delete cttFile", candidate.file.getName());
                FileSizeUtils.deleteFileAndGetSize(candidate.file);
            }
        }
        //上报
        Map<String, Object> labels = new HashMap<>();
        if (!TextUtils.isEmpty(abExpkey)) {
            labels.put("abArenaKey", abExpkey);
        }
        labels.put("cleanOpportunity", cleanOpportunity);
        int delayMillis = cleanDelayMillis;
        if (delayMillis > 0) {
            labels.put("cleanDelayMillis", delayMillis);
        }

        labels.put("lfls", CIPSStrategy.isLowFreqStorage() ? 1 : 0);
        labels.put("cost", SystemClock.elapsedRealtime() - cleanConsuming);
        labels.put("totalSize", totalSize);
        labels.put("currentSize", totalSize - expiredSize);
        labels.put("expiredSize", expiredSize);
        if (whiteListSize > 0) {
            labels.put("whiteListSize", whiteListSize);
        }
        if (unknownSize > 0) {
            labels.put("unKnownSize", unknownSize);
        }
        if (usedSize > 0) {
            labels.put("usedSize", usedSize);
        }
        if (lruConfig != null) {
            labels.put("strategy", lruConfig.strategy);
            labels.put("maxSize", lruConfig.maxSize);
            labels.put("cleanDuration", lruConfig.duration);
        }
        if (force) {
            labels.put("force", force);
        }
        JSONObject atimeRangeJSON = ListUtils.toJson(atimeHist);
        JSONObject mtimeRangeJSON = ListUtils.toJson(mtimeHist);
        // The clean report is sent only when something was deleted; its value is expiredSize, and
        // its detail holds per-key sizes from the age-based pass plus both histograms.
        if (shouldClean && expiredSize > 0) {
            if (storageDetail == null) {
                storageDetail = new JSONObject();
            }
            try {
                storageDetail.put("atime", atimeRangeJSON);
                storageDetail.put("mtime", mtimeRangeJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MetricsReporter.report("cips.video.clean", "", expiredSize, labels, storageDetail.toString());
        }
        // The utilization report's value is totalSize and is sent whether or not anything was
        // deleted.
        if (videoCleanConfig.utlzReport) {
            JSONObject extras = new JSONObject();
            try {
                extras.put("atime", atimeRangeJSON);
                extras.put("mtime", mtimeRangeJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MetricsReporter.report("cips.video.utlz", "", totalSize, labels, extras.toString());
        }

    }

    /**
     * Takes the text between the last underscore and the first dot after it: "seg_abc123.data"
     * gives "abc123". "abc.mp4" (no underscore), "_x.mp4" (underscore at index 0) and "a_.mp4"
     * (dot right after the underscore) all give "unknown".
     */
    public static String extractCacheKey(String fileName) {
        String result = "unknown";
        Object[] objArr = { fileName };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6646084)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6646084);
        }
        if (TextUtils.isEmpty(fileName)) {
            return result;
        }
        int lastIndexOf = fileName.lastIndexOf("_");
        if (lastIndexOf > 0 && lastIndexOf < fileName.length()) {
            String substring = fileName.substring(lastIndexOf + 1);
            int indexOf = substring.indexOf(".");
            if (indexOf > 0 && indexOf < substring.length()) {
                return substring.substring(0, indexOf);
            }
        }
        return result;
    }

    /**
     * Does its work only while cleanOpportunity is empty, so settings are read once per process.
     * The trigger defaults to "background", and the stored delay in seconds defaults to 0 for
     * background and 15 otherwise. For example, "startup" with no stored delay gives 15000 ms.
     */
    public static void initCleanSchedule(Context context) {
        Object[] objArr = { context };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int delayInSec = 0;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1310675)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1310675);
        } else if (TextUtils.isEmpty(cleanOpportunity)) {
            CIPStorageCenter mtInstance = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics");
            cleanOpportunity = mtInstance.getString("cips.video.clean.opportunity", "background");
            if (!"background".equals(cleanOpportunity)) {
                delayInSec = 15;
            }
            cleanDelayMillis = mtInstance.getInteger("cips.video.clean.delay", delayInSec) * 1000;
            Jarvis.newSingleThreadScheduledExecutor("VideoCacheCleaner").schedule(new Runnable() {
                @Override
                public final void run() {
                    CleanStrategy.BaseStrategy baseStrategy = MetricsReporter.featureFlags;
                    new JSONObject();
                    Objects.requireNonNull(baseStrategy);
                }
            }, 15000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Posts a non-forced clean only when the trigger is "background"; scheduleStartupClean does
     * the same for "startup".
     */
    public static void scheduleBackgroundClean(final Context context) {
        Object[] objArr = { context };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16106923)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16106923);
            return;
        }
        initCleanSchedule(context);
        if ("background".equals(cleanOpportunity)) {
            scheduleClean(context, cleanDelayMillis, false);
        }
    }

    public static void scheduleStartupClean(final Context context) {
        Object[] objArr = { context };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14623518)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14623518);
            return;
        }
        initCleanSchedule(context);
        if ("startup".equals(cleanOpportunity)) {
            scheduleClean(context, cleanDelayMillis, false);
        }
    }

    /**
     * @param force 距上次清理超过12小时 才会执行 如果传 true 则会忽略这部分
     */
    public static void scheduleClean(final Context context, final long delay, final boolean force) {
        // The 12-hour gate (43,200,000 ms) uses a persisted timestamp, where 0 means never run.
        // The timestamp is written before cleanCache runs, so a run that throws still counts and
        // the next one waits the full period.
        Object[] objArr = { context, Long.valueOf(delay), Byte.valueOf(force ? (byte) 1 : (byte) 0) };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14107127)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14107127);
        } else {
            CLEAN_EXECUTOR.schedule(new Runnable() {
                @Override
                public final void run() {
                    // The executor thread is reused, so its original priority is restored in
                    // finally after the clean runs at background priority.
                    int origPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
                    try {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        ChangeQuickRedirect reporterRedirect = MetricsReporter.changeQuickRedirect;
                        CIPStorageCenter storageCenter = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
                        long lastCleanTime = storageCenter.getLong("cips.video.access.last.ts", 0L);
                        long currentTime = System.currentTimeMillis();
                        if (force || lastCleanTime == 0 || currentTime - lastCleanTime >= 43200000L) {
                            storageCenter.setLong("cips.video.access.last.ts", currentTime);
                            VideoCacheCleaner.cleanCache(new VideoCacheCleaner(), context, force);
                        }
                    } finally {
                        android.os.Process.setThreadPriority(origPriority);
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }
}
