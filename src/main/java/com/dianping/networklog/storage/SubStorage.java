/*
 * Storage backend for non-main processes that treats its whole directory as one log target, with
 * sizes and exclusivity looked up by spaceKey, plus an optional realtime send file. Writes run
 * checkRolloverDay first, which archives the directory and send file when the date changes or a
 * day passes, then records the new date and trims sizes through updateLogSizes.
 */
package com.dianping.networklog.storage;

import com.dianping.networklog.LogUtils;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.EventReporter;
import com.dianping.networklog.NodeTable;
import com.dianping.networklog.SizeFormatter;
import com.dianping.networklog.TimeSource;

import java.io.File;

public final class SubStorage extends BaseStorage {

    @Override
    public final long getLogSize(int logType) {
        // Every log type shares one size, so logType is ignored.
        return LoganConfig.getSubLogSize(spaceKey);
    }

    @Override
    public final File getLogFile(int logType) {
        // The directory itself is returned for any type, so checkLogFile and trimming work on the
        // whole space.
        return dir;
    }

    @Override
    public final int getTotalSize() {
        return LoganConfig.getSubDirSize(spaceKey);
    }

    @Override
    public final void updateLogSizes() {
        long lastActualSize;
        if (dir != null) {
            //最大目录容量
            lastActualSize = trimLogFile(dir, getTotalSize(), getLogSize(-1), LoganConfig.isSubExclusive(spaceKey));
            logWriter.updateLogSize(-1, lastActualSize);
        }

        if (NodeTable.isRealtimeEnabled()) {
            File file = getSendFile();
            if (file != null) {
                lastActualSize = trimFile(50001, file, NodeTable.getRealtimeMaxSize(), NodeTable.getRealtimeFileSize(),false);
                logWriter.updateLogSize(50001, lastActualSize);
            }
        }
    }

    private long trimLogFile(File file, long maxDirSize, long maxLogSize, boolean exclusive) {
        // SubFlushTask is handed to trimDir in place of an inline callback and flushes type 3.
        long logSize = maxDirSize - SizeFormatter.trimDir(file, fileDate, maxDirSize, exclusive, new SubFlushTask(this));
        // Example: maxDirSize 200 and trimDir returning 50 leave 150; exclusive with maxLogSize
        // 180 returns 180, while non-exclusive returns 150.
        return !exclusive || (logSize > maxLogSize) ? logSize : maxLogSize;
    }

    @Override
    public final int writeLog(int logType, String content, long time, long logTime, String userId, long maxSize, int event, String envType, long localLogTime) {
        checkRolloverDay();
        // Rollover precedes the file check so the check sees the current fileDate.
        checkLogFile(logType, dir, fileDate);
        return logWriter.writeLog(logType, content, time, logTime, userId, maxSize, event, envType, localLogTime);
    }

    @Override
    public final int writeRealtimeLog(int status, String content, long time, long logTime, String userId, long maxSize, int maxDayCount, String envType, long localLogTime) {
        checkRolloverDay();
        rolloverFile(status, getSendFile(), fileDate);

        return logWriter.writeRealtimeLog(status, content, time, logTime, userId, maxSize, maxDayCount, envType, localLogTime);
    }

    public final void checkRolloverDay() {
        long now = TimeSource.currentTimeMillis();
        // Rolls over when the file date changes, or after 24 hours. A clock set back to or before
        // lastRolloverTime also forces it.
        if ((now > lastRolloverTime && lastRolloverTime + 24 * 60 * 60 * 1000 > now)
                && String.valueOf(fileDate).equals(String.valueOf(TimeSource.getFileDate()))) {
            return;
        }
        try {
            LogUtils.log("SubFileManager", "SubFileManager -> checkRolloverDay: logType - ");
            logEvent("SubFileManager -> checkRolloverDay: logType - ");
            // Only the id 99 flag is re-armed here, matching the id SubFlushTask reports and
            // clears.
            EventReporter.setReportFull(99, true);
            //归档
            archiveFile(dir, fileDate);
            if (NodeTable.isRealtimeEnabled()) {
                EventReporter.setRealtimeReportFull(50001, true);
                archiveFile(getSendFile(), fileDate);
            }
            // fileDate changes only after archiving so archived files keep the old date; an
            // exception before this point leaves both dates unchanged, so the next write retries.
            fileDate = TimeSource.getFileDate();
            lastRolloverTime = now;
            cleanOldFiles();
            logWriter.setFileDate(fileDate);
            updateLogSizes();
            long deleteTime = lastRolloverTime - LoganConfig.getRetentionTime();
            LogUtils.log("SubFileManager", "SubFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            logEvent("SubFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            SizeFormatter.deleteExpired(dir, deleteTime);

        } catch (Exception ignore) {
        }
    }
}
