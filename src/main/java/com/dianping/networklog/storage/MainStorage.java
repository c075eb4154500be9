/*
 * Storage backend for the main process that keeps a file for each type with its own space, one
 * common file for all other types, and an optional realtime send file. Each write first runs
 * checkRolloverDay, which archives the current files once the date changes or a day passes,
 * re-arms the full-report flags, records the new date and calls updateLogSizes. updateLogSizes
 * trims each file against its limits and tells the shared logWriter how many bytes remain for it.
 */
package com.dianping.networklog.storage;

import android.support.annotation.VisibleForTesting;

import com.dianping.networklog.EventReporter;
import com.dianping.networklog.LogUtils;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.NodeTable;
import com.dianping.networklog.SizeFormatter;
import com.dianping.networklog.TimeSource;
import com.dianping.networklog.model.WriteState;
import com.dianping.networklog.stats.LogStatistics;

import java.io.File;
import java.util.Locale;

public final class MainStorage extends BaseStorage {

    @Override
    public final long getLogSize(int logType) {
        // Types with their own space read their byte count from their WriteState; every other type
        // falls back to the shared common size.
        if (LoganConfig.hasTypeSpace(logType)) {
            return LoganConfig.getWriteStates().get(logType).getWrittenBytes();
        }
        return LoganConfig.getCommonLogSize();
    }

    @Override
    public final int writeLog(int logType, String content, long time, long logTime, String userId, long maxSize, int event, String envType, long localLogTime) {
        // Rollover runs first so checkLogFile and the writer see the current fileDate rather than
        // the previous day's.
        checkRolloverDay();
        checkLogFile(logType, getLogFile(logType), fileDate);
        return logWriter.writeLog(logType, content, time, logTime, userId, maxSize, event, envType, localLogTime);
    }

    @Override
    public final int writeRealtimeLog(int status, String content, long time, long logTime, String userId, long maxSize, int maxDayCount, String envType, long localLogTime) {
        checkRolloverDay();
        rolloverFile(status, getSendFile(), fileDate);
        return logWriter.writeRealtimeLog(status, content, time, logTime, userId, maxSize, maxDayCount, envType, localLogTime);
    }

    @Override
    public final File getLogFile(int logType) {
        String name;
        File file = null;
        // Type 5 with its own space maps to a file named type5; -1 and types without a space share
        // the file named common.
        if (LoganConfig.hasTypeSpace(logType)) {
            name = String.format(Locale.getDefault(), "type%d", logType);
        } else {
            name = "common";
        }
        try {
            file = new File(dir, name);
        } catch (Exception ignore) {
        }
        // A failed File construction leaves file null, which is why callers check for null.
        return file;
    }

    @Override
    public final int getTotalSize() {
        long maxSize;
        maxSize = LoganConfig.getCommonDirSize();
        // When type spaces are off but their sizes still count, each WriteState's getLastWriteTime
        // value is added onto the common dir size; the int cast keeps only the low 32 bits of the
        // sum.
        if (!LoganConfig.isTypeSpaceEnabled() && LoganConfig.isTypeSizeCounted()) {
            for (WriteState writeState : LoganConfig.getWriteStates().values()) {
                maxSize += writeState.getLastWriteTime();
            }
        }
        return (int) maxSize;
    }

    /**
     * 更新各个type日志文件大小
     */
    @Override
    public final void updateLogSizes() {
        long lastActualSize;
        for (WriteState writeState : LoganConfig.getWriteStates().values()) {
            // With type spaces disabled every entry is skipped, leaving only the common and
            // realtime files to trim.
            if (!LoganConfig.isTypeSpaceEnabled()) {
                continue;
            }
            File file = getLogFile(writeState.getStatus());
            if (file == null) {
                continue;
            }
            // A type's getLastWriteTime is passed as its directory cap and its written bytes as
            // its file size; the remaining size goes back to the writer under that type.
            lastActualSize = trimLogFile(writeState.getStatus(), file, writeState.getLastWriteTime(), writeState.getWrittenBytes(), writeState.isFull());
            logWriter.updateLogSize(writeState.getStatus(), lastActualSize);
        }

        File file = getLogFile(-1);
        if (file != null) {
            lastActualSize = trimLogFile(-1, file, getTotalSize(), LoganConfig.getCommonLogSize(), LoganConfig.isCommonExclusive());
            logWriter.updateLogSize(-1, lastActualSize);
        }

        if (NodeTable.isRealtimeEnabled()) {
            file = getSendFile();
            if (file != null) {
                // The realtime send file uses key 50001 and is trimmed with exclusive set to
                // false.
                lastActualSize = trimFile(50001, file, NodeTable.getRealtimeMaxSize(), NodeTable.getRealtimeFileSize(),false);
                logWriter.updateLogSize(50001, lastActualSize);
            }
        }
    }

    @VisibleForTesting
    public final long trimLogFile(final int type, File file, long maxDirSize, long maxFileSize, boolean exclusive) {
        // The Runnable handed to trimDir reports the full and time-in-space statistics at most
        // once until checkRolloverDay re-arms the flag, then flushes the type under its space id;
        // durations are milliseconds divided by 60000, so 180000 ms reports 3.
        long logSize = maxDirSize - SizeFormatter.trimDir(file, fileDate, maxDirSize, exclusive, new Runnable() {
            @Override
            public void run() {
                if (EventReporter.shouldReportFull(type)) {
                    LogStatistics.report("logan_loganType_input_write_full", type, -1);
                    int id = EventReporter.getSpaceId(type);
                    LogStatistics.report("logan_seperate_space_used_time", id, (TimeSource.currentTimeMillis() - EventReporter.getTimestamp("logan_seperate_space_used_time" + id)) / 1000 / 60);
                    LogStatistics.report("logan_seperate_space_available_time", id, (TimeSource.currentTimeMillis() - EventReporter.getTimestamp("logan_seperate_space_available_time")) / 1000 / 60);
                    EventReporter.setReportFull(type, false);
                }
                int id = EventReporter.getSpaceId(type);
                flushLogType(id, type);
            }
        });
//maxDirSize是最大目录容量
        return !exclusive || (logSize > maxFileSize) ? logSize : maxFileSize;
    }

    @VisibleForTesting
    public final void checkRolloverDay() {
        // Rolls over when the file date changes, or after 24 hours. A clock set back to or before
        // lastRolloverTime also forces a rollover.
        long now = TimeSource.currentTimeMillis();
        if ((now > lastRolloverTime && lastRolloverTime + 24 * 60 * 60 * 1000 > now)
                && String.valueOf(fileDate).equals(String.valueOf(TimeSource.getFileDate()))) {
            return;
        }
        // Archiving runs before fileDate changes so the archived files carry the date they were
        // written under.
        try {
            LogUtils.log("MainFileManager", "MainFileManager -> checkRolloverDay:");
            logEvent("MainFileManager -> checkRolloverDay:");
            for (WriteState writeState : LoganConfig.getWriteStates().values()) {
                if (LoganConfig.isTypeSpaceEnabled()) {
                    archiveFile(getLogFile(writeState.getStatus()), fileDate);
                }
                // Every type's full flag, and id 99 for the common file, is re-armed so the new
                // day can report being full again.
                EventReporter.setReportFull(writeState.getStatus(), true);
            }
            EventReporter.setReportFull(99, true);
            archiveFile(getLogFile(-1), fileDate);
            if (NodeTable.isRealtimeEnabled()) {
                EventReporter.setRealtimeReportFull(50001, true);
                archiveFile(getSendFile(), fileDate);
            }
            fileDate = TimeSource.getFileDate();
            // An exception before this point leaves lastRolloverTime and fileDate unchanged, so
            // the next write tries the rollover again; a later exception silently skips the
            // remaining cleanup.
            lastRolloverTime = now;
            cleanOldFiles();
            logWriter.setFileDate(fileDate);
            // Sizes are recomputed only after fileDate and the writer have the new date, so
            // trimming works on the fresh day.
            updateLogSizes();

            // Files older than the retention window, measured back from this rollover, are deleted
            // next along with their records.
            long deleteTime = lastRolloverTime - LoganConfig.getRetentionTime();
            LogUtils.log("MainFileManager", "MainFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            logEvent("MainFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            //删除过期日志文件
            SizeFormatter.deleteExpired(dir, deleteTime);
            //删除过期日志记录
            SizeFormatter.deleteExpiredRecords(mContext, getLogDir());

        } catch (Exception ignore) {
        }
    }
}
