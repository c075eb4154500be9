/*
 * Keeps the app's log files on disk and hands them out for upload. After initialize creates the
 * per-tag log and cache directories and sets up the shared LoganProtocol writer, writeLog checks
 * first whether a day has passed and then whether the current file is over its size limit, before
 * passing the line to the writer. Rolling a file over renames it with the next numeric suffix,
 * re-trims the directory and gives the writer new trim sizes. getLogFiles moves the suffixed files
 * for one date into fresh send_ folders. All methods except initialize use the logWriter and
 * directories that initialize sets, so it must run first.
 */
package com.dianping.networklog;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Pair;

import com.dianping.networklog.model.WriteState;
import com.dianping.networklog.protocol.LoganProtocol;
import com.dianping.networklog.storage.LogStorage;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * LoganFileManager manages the local log files of client.
 */
public final class LoganFileManager implements LogStorage {

    /**
     * 按天分片时，需要记录上一次的分片时间
     */
    @VisibleForTesting
    public long lastRolloverTime;
    /**
     * Date-based name of the file being written now; rotated copies are stored as this name plus
     * "." and an index.
     */
    @VisibleForTesting
    public String currentFileName;
    /**
     * Directory for this device's tag, log/<tag>; type folders and the common folder live inside
     * it.
     */
    @VisibleForTesting
    public File logDir;
    @VisibleForTesting
    public File cacheDir;
    /**
     * Parent log directory that holds every tag's folder; getLogFiles scans it, and storage
     * trimming and isAvailable measure it.
     */
    @VisibleForTesting
    public File logRootDir;
    @VisibleForTesting
    public Context context;
    /**
     * Shared writer returned by LoganProtocol.getInstance(); every write, flush, reopen and trim
     * size goes through it.
     */
    @VisibleForTesting
    public LoganProtocol logWriter;

    /**
     * The day fields are set before initLogWriter because it passes currentFileName, the two
     * directories and getTotalSize() to the writer's init.
     */
    @Override
    @VisibleForTesting
    public void initialize(Context context) {
        this.context = context;
        String tag = NetworkHelper.getStorageTag(context);
        String logPath = "log" + File.separator + tag;
        String cachePath = "cache" + File.separator + tag;
        // Both per-tag directories sit under this storage location, so logs kept under another tag
        // remain next to them in logRootDir.
        File cipLogParent = CIPStorageCenter.requestFilePath(context, "bfe_logan", null);
        logDir = new File(cipLogParent, logPath);
        logDir.mkdirs();
        cacheDir = new File(cipLogParent, cachePath);
        cacheDir.mkdirs();
        logRootDir = new File(cipLogParent, "log");
        lastRolloverTime = TimeUtils.getTodayStartTime();
        currentFileName = TimeUtils.getDateFileName();
        initLogWriter();
        // remove the directories of older log formats
        SizeFormatter.deleteDir(new File(cipLogParent, "networklog_v3"));
        SizeFormatter.deleteDir(new File(cipLogParent, "networklog_v4"));
        SizeFormatter.deleteDir(new File(cipLogParent, "logan_cache_v4"));
        // Trims against the root log path, so the space check covers every tag's files, not only
        // this one's.
        SizeFormatter.trimStorage(context, getLogDir());
    }

    /**
     * 日志落盘
     */
    @Override
    public int writeLog(int flag, String content, long currentTime, long currentTimeMillis, String explicitThreadId, long currentThreadId, int flags, String type, long timeMillis) {
        // The day check runs before the size check, so the first write after midnight starts a new
        // date file before any size is measured.
        checkRolloverDay();
        checkRollover(flag);
        return logWriter.write(flag, content, currentTime, currentTimeMillis,
                explicitThreadId, currentThreadId, flags, type, timeMillis);
    }

    @Override
    public int writeRealtimeLog(int flag, String content, long currentTime, long currentTimeMillis, String explicitThreadId, long currentThreadId, int flags, String type, long timeMillis) {
        // Realtime logging does nothing in this storage; it writes nothing and always reports 0.
        return 0;
    }

    @Override
    public void checkRollover() {
        // a flush: rolls the day over when due, then writes the buffers out
        checkRolloverDay();
        flushWriter();
    }

    /**
     * 按天分片
     */
    private void checkRolloverDay() {
        long currentTime = TimeUtils.currentTimeMillis();
        // A rollover is needed unless now is strictly after lastRolloverTime and less than a day
        // after it; for example, with lastRolloverTime at midnight, a write at 23:59 keeps the
        // file, while a write at or after the next midnight, or a clock set before
        // lastRolloverTime, rolls it over.
        boolean shouldRollOver = true;
        // still within one day (86400000 ms) of the last rollover
        if (currentTime > lastRolloverTime && (lastRolloverTime + 86400000L) > currentTime) {
            shouldRollOver = false;
        }
        if (!shouldRollOver) {
            return;
        }
        try {
            LogUtils.log("LoganFileManager", "LoganFileManager -> checkRolloverDay: logType - ");
            logEvent("LoganFileManager -> checkRolloverDay: logType - ");
            // Each configured type is flushed, and it is rotated first when rotation by type is
            // on, so its day file gets an index before the file name changes.
            for (WriteState writeState : LoganConfig.getTypeConfigs().values()) {
                if (LoganConfig.isRotateByType()) {
                    rotateLogFile(writeState.getStatus());
                }
                LoganFlushHelper.flush(writeState.getStatus(), true);
            }
            // flush total buffer
            LoganFlushHelper.flush(99, true);
            // -1 is not a configured type, so this renames the file in the common folder.
            rotateLogFile(-1);

            currentFileName = TimeUtils.getDateFileName();
            // This stores the start of the current day, not the moment of rollover, so the next
            // rollover falls at the following midnight.
            lastRolloverTime = TimeUtils.getTodayStartTime();
            // The writer is flushed before it gets the new name, so buffered lines from the old
            // day are written under the old name.
            flushWriter();
            logWriter.updateFileName(currentFileName);
            // 独立日志分类开关打开时，trimAllTypes()会根据日志类型分别裁剪日志，关闭时，只裁剪常规的网络通用日志
            trimAllTypes();
            // This is milliseconds before the start of the current day. Files older than keepTime
            // relative to it are deleted.
            long deleteTime = lastRolloverTime - LoganConfig.keepTime;
            LogUtils.log("LoganFileManager", "LoganFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            logEvent("LoganFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            // Example: if keepTime is three days in milliseconds, files dated before the midnight
            // three days ago are removed from this tag's directory.
            SizeFormatter.deleteBefore(logDir, deleteTime);
            SizeFormatter.trimStorage(context, getLogDir());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void logEvent(String event) {
        // Writes straight to the writer with flag 1, skipping the rollover checks, so the rollover
        // code can log its own events without calling itself again.
        logWriter.write(1, event, TimeUtils.currentTimeMillis(), TimeUtils.currentTimeMillis(),
                "LoganThread", 0, 0, null, LoganLogCleaner.getTimestamp());
    }

    /**
     * 按大小分片
     */
    private void checkRollover(int logType) {
        try {
            // Nothing happens until the writer's byte count for this type is above the type's
            // limit; every error is swallowed, so a failed rollover never stops the write that
            // called it.
            long size = logWriter.getWrittenSize(logType);
            long logTypeLimit = getLogTypeLimit(logType);
            if (size > logTypeLimit) {
                int syncFlag = LoganFlushHelper.getSyncFlag(logType);
                boolean islogWriterOpen = logWriter.isOpen(syncFlag);
                if (!islogWriterOpen) {
                    int currentIndex = getMaxFileIndex(logType);
                    LogUtils.log("LoganFileManager", "LoganFileManager -> checkRollover 当前分片已写满: logType - " + logType + "; index - " + currentIndex);
                    logEvent("LoganFileManager -> checkRollover 当前分片已写满: logType - " + logType + "; index - " + currentIndex);
                }

                // The order is flush, rename the full file with the next index, recompute trim
                // sizes, then reopen under the same base name, which starts a new, empty file.
                flushWriter();
                rotateLogFile(logType);
                // 重新设置触发裁剪的size, 会根据是全部日志取裁剪还是分类型裁剪，计算
                trimAllTypes();

                logWriter.reopen(logType, currentFileName);

                SizeFormatter.trimStorage(context, getLogDir());

                // A second isOpen check after reopen logs the index again when the new file is not
                // open.
                islogWriterOpen = logWriter.isOpen(syncFlag);
                if (!islogWriterOpen) {
                    int currentIndex = getMaxFileIndex(logType);
                    LogUtils.log("LoganFileManager", "LoganFileManager -> checkRollover 打开新的分片: logType - " + logType + "; index - " + currentIndex);
                    logEvent("LoganFileManager -> checkRollover 打开新的分片: logType - " + logType + "; index - " + currentIndex);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @VisibleForTesting
    public long getLogTypeLimit(int logType) {
        long logTypeLimit;
        // A type with its own config uses that config's byte count as its limit; any other type,
        // including -1, uses the global fileLimit.
        if (LoganConfig.hasTypeConfig(logType)) {
            logTypeLimit = LoganConfig.getTypeConfigs().get(logType).getWrittenBytes();
        } else {
            logTypeLimit = LoganConfig.fileLimit;
        }
        return logTypeLimit;
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public String getLogDir() {
        String path;
        // Returns an empty string before initialize has set the root directory.
        if (logRootDir != null) {
            path = logRootDir.getAbsolutePath();
        } else {
            path = "";
        }
        return path;
    }

    @Override
    public String getCurrentFileName() {
        return logWriter.getCurrentFileName();
    }

    @Override
    public boolean isAvailable() {
        File file = logRootDir;
        long folderSize = SizeFormatter.getFolderSize(file);
        long folderLimit = LoganConfig.folderLimit;
        // space is left while the log folder is under its limit
        return folderSize < folderLimit;
    }

    /**
     * get total size for writing
     */
    @VisibleForTesting
    public int getTotalSize() {
        long totalSize = LoganConfig.totalSize;
        // The base is the configured total size; when per-type trimming is off but per-type sizes
        // are on, one value from each type config is added. The sum is cast to int.
        if (!LoganConfig.typeTrimEnabled && LoganConfig.isTypeSizeEnabled()) {
            for (WriteState state : LoganConfig.getTypeConfigs().values()) {
                totalSize += state.getLastWriteTime();
            }
        }
        return (int) totalSize;
    }

    @VisibleForTesting
    public void flushWriter() {
        logWriter.flush();
    }

    /**
     * trim sdcard for all log types , including single type and common type.
     */
    @VisibleForTesting
    public void trimAllTypes() {
        // Each type gets its own trim only while typeTrimEnabled is set; the common folder (-1) is
        // always trimmed.
        for (WriteState writeState : LoganConfig.typeConfigs.values()) {
            if (LoganConfig.typeTrimEnabled) {
                trimLogType(writeState.status, writeState.lastWriteTime, writeState.writtenBytes,
                        writeState.full);
            }
        }
        trimLogType(-1, getTotalSize(), LoganConfig.fileLimit, LoganConfig.fileLimited);
    }

    /**
     * trim sdcard for the single log type
     */
    @VisibleForTesting
    public void trimLogType(int logType, long dirLimit, long fileLimit, boolean fileLimitedFlag) {
        File dir = getLogTypeDir(logType);
        if (dir != null) {
            // The trim size is dirLimit minus what trimDir returns; for example, with dirLimit 100
            // and a result of 80, it is 20.
            long sizeToTrim = dirLimit - SizeFormatter.trimDir(dir, currentFileName, dirLimit, fileLimitedFlag,
                    new SdcardTrimObserver(this, logType));
            // When files are size-limited, the trim size never goes below fileLimit; in the
            // example, a fileLimit of 30 raises 20 to 30.
            if (fileLimitedFlag && sizeToTrim <= fileLimit) {
                sizeToTrim = fileLimit;
            }
            logWriter.setTrimSize(logType, sizeToTrim);
        }
    }


    @VisibleForTesting
    public File getLogTypeDir(int type) {
        String folder;
        if (LoganConfig.hasTypeConfig(type)) {
            // A configured type 5 maps to folder "type5"; any unconfigured type, including -1,
            // maps to "common".
            folder = String.format(Locale.getDefault(), "type%d", type);
        } else {
            folder = "common";
        }
        File dir = null;
        try {
            dir = new File(logDir, folder);
        } catch (Exception ignored) {
        }
        return dir;
    }


    @VisibleForTesting
    public void rotateLogFile(int logType) {
        try {
            File dir = getLogTypeDir(logType);
            if (dir == null) {
                return;
            }
            // Example: if name.1 and name.2 already exist, the current file becomes name.3.
            // Nothing is renamed when the current file is absent.
            File currentFile = new File(dir, currentFileName);
            if (currentFile.exists()) {
                int index = getMaxFileIndex(logType) + 1;
                File fileWithIndex = new File(dir, currentFileName + "." + index);
                currentFile.renameTo(fileWithIndex);
            }
        } catch (Exception ignored) {
        }
    }

    public int getMaxFileIndex(int type) {
        int index = 0;
        try {
            File dir = getLogTypeDir(type);
            if (dir == null) {
                return index;
            }
            // Returns 0 when the folder is missing, unreadable or empty, so the first rotation
            // gives index 1.
            File[] files = dir.listFiles();
            if (files == null || files.length < 1) {
                return index;
            }
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.contains(currentFileName) && fileName.contains(".")) {
                    // For "name.3", the part after the first dot is parsed as 3; a part that is
                    // not a number throws, and the loop ends with the largest index found so far.
                    int fileIndex = Integer.parseInt(fileName.split("\\.")[1]);
                    if (fileIndex > index) {
                        index = fileIndex;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return index;
    }


    @Override
    @SuppressWarnings("WeakerAccess")
    public Pair<List<File>, List<LogBundle.FileInfo>> getLogFiles(String date) {
        // Flushing and rotating first turns each current file into an indexed one, so the upload
        // filter below, which needs a "." in the name, also picks up today's partial file.
        flushWriter();
        List<File> sendDirs = new ArrayList<>();
        List<LogBundle.FileInfo> fileInfos = new ArrayList<>();
        for (WriteState writeState : LoganConfig.getTypeConfigs().values()) {
            rotateLogFile(writeState.getStatus());
        }
        rotateLogFile(-1);
        try {
            File[] realTypeDirs = logRootDir.listFiles();
            if (realTypeDirs == null) {
                return new Pair<>(sendDirs, fileInfos);
            }
            for (File realTypeDir : realTypeDirs) {
                File[] logListFiles = realTypeDir.listFiles();
                if (logListFiles == null) {
                    continue;
                }
                // The time-stamped folder is made even when no files move into it, and it is added
                // to the returned list. The listing above was taken before mkdirs, so the new
                // folder is not itself walked.
                String parentDirName = String.format(Locale.getDefault(), "send_%d", TimeUtils.currentTimeMillis());
                File parentDir = new File(realTypeDir, parentDirName);
                parentDir.mkdirs();
                sendDirs.add(parentDir);
                for (File file : logListFiles) {
                    String fileName = file.getName();
                    // Older send folders are left alone while they still hold files, and deleted
                    // once empty.
                    if (fileName.contains("send") && !fileName.equalsIgnoreCase(parentDirName)) {
                        File[] storeFiles = file.listFiles();
                        if (storeFiles != null && storeFiles.length != 0) {
                            continue;
                        }
                        file.delete();
                        continue;
                    }

                    File[] storeFiles = file.listFiles();
                    if (storeFiles == null) {
                        continue;
                    }
                    for (File store : storeFiles) {
                        String fullName = store.getName();
                        // Only files with content whose names contain the given date and an index
                        // suffix are moved; empty files and files without an index stay.
                        if (store.length() > 0 && fullName.contains(date) && fullName.contains(".")) {
                            // Example: tag folder "abc", folder "common" and file "name.2" give
                            // "abc_common_name.2" in the send folder; a file is listed only if the
                            // rename succeeds.
                            String newFileName = String.format("%s_%s_%s", realTypeDir.getName(), file.getName(), fullName);
                            File newFile = new File(parentDir, newFileName);
                            if (store.renameTo(newFile)) {
                                LogBundle.FileInfo info = new LogBundle.FileInfo(newFile, realTypeDir.getName(), newFileName);
                                fileInfos.add(info);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return new Pair<>(sendDirs, fileInfos);
    }

    private void initLogWriter() {
        logWriter = LoganProtocol.getInstance();
        // no encryptor: the Java writer stores plain lines
        logWriter.setEncryptor(null);
        String tag = DeviceInfo.getDeviceTag(context);
        // The writer gets the cache path, the tag's log path, the current total size, the device
        // tag and the starting date file name.
        logWriter.init(cacheDir.getAbsolutePath(), logDir.getAbsolutePath(), getTotalSize(), tag, currentFileName);
    }
}
