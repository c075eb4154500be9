/*
 * Sets up this process's log folder and a private LoganProtocol whose DirProvider sends type 50001
 * to the "realtime" folder and every other type to the folder the subclass gives, with the day
 * string fileDate as file name. checkLogFile and rolloverFile compare a type's written size with
 * its quota and archive the file by renaming it; the writer's next append then starts a fresh file
 * of the same name. getLogFiles archives the current files and moves the day's archives into a new
 * send folder. initialize must run before the writing and archiving methods, which use the fields
 * it sets.
 */
package com.dianping.networklog.storage;

import android.content.Context;
import android.util.Pair;

import com.dianping.networklog.DeviceInfo;
import com.dianping.networklog.LogBundle;
import com.dianping.networklog.LogUtils;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganLogCleaner;
import com.dianping.networklog.NetworkHelper;
import com.dianping.networklog.SizeFormatter;
import com.dianping.networklog.TimeSource;
import com.dianping.networklog.TimeUtils;
import com.dianping.networklog.protocol.LoganProtocol;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Storage with its own space per process (multi-space mode): this process writes under
 * {@code log/<process tag>}; subclasses say which folder and quota each log type gets. Files are
 * named by day and archived as "<day>.<n>"; realtime logs go to the "realtime" folder.
 */
public abstract class BaseStorage implements LogStorage {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context mContext;
    public File rootDir;
    public File dir;
    public String spaceKey;
    public String fileDate;
    public long lastRolloverTime;
    /**
     * True once this process folder is at or over getTotalSize; set only by updateWritableSize.
     */
    public boolean full;
    public long lastSizeUpdateTime;
    public LoganProtocol logWriter;

    public abstract long getLogSize(int logType);

    public abstract File getLogFile(int logType);

    public abstract int getTotalSize();

    public abstract void updateLogSizes();

    public abstract void checkRolloverDay();

    @Override
    public void initialize(Context context) {
        mContext = context;
        // The storage tag names this process's subfolder, so each process writes in its own space.
        spaceKey = NetworkHelper.getStorageTag(context);
        File parent = CIPStorageCenter.requestFilePath(context, "bfe_logan", null);
        rootDir = new File(parent, "log");
        dir = new File(rootDir, spaceKey);
        dir.mkdirs();
        fileDate = TimeSource.getFileDate();
        lastRolloverTime = TimeUtils.getTodayStartTime();
        logWriter = new LoganProtocol();
        // Installed before init so that the first getFile call already uses the subclass folders.
        logWriter.setDirProvider(new LoganProtocol.DirProvider() {
            @Override
            public File dirFor(int logType) {
                return logType == 50001 ? getSendFile() : getLogFile(logType);
            }
        });
        logWriter.setWriteListener(new LogWriteListenerAdapter(this));
        // fileDate becomes the writer's file name, so each type's file is "<type
        // folder>/<fileDate>".
        logWriter.init(new File(parent, "cache").getAbsolutePath(), dir.getAbsolutePath(), getTotalSize(),
                DeviceInfo.getDeviceTag(context), fileDate);
        updateLogSizes();
    }

    @Override
    public void logEvent(String event) {
        long now = TimeUtils.currentTimeMillis();
        // Event lines go in as type 1 with a fixed thread name, thread id 0 and mainThread 0.
        logWriter.write(1, event, now, now, "LoganThread", 0, 0, null, LoganLogCleaner.getTimestamp());
    }

    @Override
    public void checkRollover() {
        checkRolloverDay();
        // Flushes after the day check so the buffered lines reach disk.
        logWriter.flush();
    }

    @Override
    public String getCurrentFileName() {
        return fileDate;
    }

    @Override
    public String getLogDir() {
        // Empty string until initialize sets rootDir.
        return rootDir == null ? "" : rootDir.getAbsolutePath();
    }

    @Override
    public boolean isAvailable() {
        // Measures rootDir, the folder of all process spaces, not just this one.
        return SizeFormatter.getFolderSize(rootDir) < LoganConfig.folderLimit;
    }

    public final void log(String msg) {
        LogUtils.log("BaseStorage", msg);
    }

    /** Recomputes what each type may still write; the space is full when the folder reached its quota. */
    public final void updateWritableSize() {
        updateLogSizes();
        full = SizeFormatter.getFolderSize(dir) >= getTotalSize();
    }

    public final File getSendFile() {
        return dir == null ? null : new File(dir, "realtime");
    }

    public final void cleanOldFiles() {
        SizeFormatter.deleteBefore(dir, TimeUtils.currentTimeMillis() - LoganConfig.getRetentionTime());
    }

    /**
     * Only logType picks the buffer; spaceId takes no part.
     */
    public final void flushLogType(int spaceId, int logType) {
        logWriter.flush(logType);
    }

    /** Archives the type's file once it is over the type's file quota. */
    public final void checkLogFile(int logType, File typeDir, String date) {
        // getWrittenSize counts the file plus buffered bytes; the flush before archiving puts the
        // buffered lines into the file that is renamed.
        if (logWriter.getWrittenSize(logType) > getLogSize(logType)) {
            logWriter.flush(logType);
            archiveFile(typeDir, date);
            updateLogSizes();
        }
    }

    /** Archives the realtime file once it is over its quota. */
    public final void rolloverFile(int logType, File typeDir, String date) {
        // Same as checkLogFile, but measured against NodeTable.getRealtimeFileSize().
        if (logWriter.getWrittenSize(logType) > com.dianping.networklog.NodeTable.getRealtimeFileSize()) {
            logWriter.flush(logType);
            archiveFile(typeDir, date);
            updateLogSizes();
        }
    }

    /** Renames "<date>" in typeDir to the next free "<date>.<n>". */
    public final void archiveFile(File typeDir, String date) {
        if (typeDir == null || date == null) {
            return;
        }
        // Flushes every type first so no buffered line is appended after the rename.
        logWriter.flush();
        File current = new File(typeDir, date);
        if (!current.exists()) {
            return;
        }
        // Picks the first free index: with "<date>.1" and "<date>.2" present, the file becomes
        // "<date>.3".
        int index = 1;
        while (new File(typeDir, date + "." + index).exists()) {
            index++;
        }
        // The writer keeps appending to typeDir/<date>, so its next flush creates a new file
        // there.
        current.renameTo(new File(typeDir, date + "." + index));
    }

    /** What the file may still take: maxDirSize less the other files kept, at least maxFileSize when exclusive. */
    public final long trimFile(int logType, File typeDir, long maxDirSize, long maxFileSize, boolean exclusive) {
        // Example: maxDirSize 10 MB and trimDir returning 7 MB leave 3 MB; exclusive with
        // maxFileSize 4 MB raises that to 4 MB, otherwise 3 MB stands.
        long size = maxDirSize - SizeFormatter.trimDir(typeDir, fileDate, maxDirSize, exclusive, null);
        return !exclusive || size > maxFileSize ? size : maxFileSize;
    }

    /** Archives the day's files and moves those of date into a new "send_<ms>" folder. */
    @Override
    public Pair<List<File>, List<LogBundle.FileInfo>> getLogFiles(String date) {
        List<File> sendDirs = new ArrayList<>();
        List<LogBundle.FileInfo> infos = new ArrayList<>();
        if (dir == null) {
            return new Pair<>(sendDirs, infos);
        }
        logWriter.flush();
        List<File> typeDirs = new ArrayList<>();
        // The space folder itself holds files too, so it is scanned along with its subfolders.
        typeDirs.add(dir);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Earlier send_ folders are left out so their files are neither archived again nor
                // moved twice.
                if (child.isDirectory() && !child.getName().startsWith("send")) {
                    typeDirs.add(child);
                }
            }
        }
        for (File typeDir : typeDirs) {
            // Archives under fileDate, the current day, not the date asked for; today's open files
            // become "<fileDate>.<n>" and are picked up below when date matches.
            archiveFile(typeDir, fileDate);
        }
        // The millisecond stamp gives each call its own send folder.
        File sendDir = new File(dir, String.format(Locale.getDefault(), "send_%d", TimeUtils.currentTimeMillis()));
        sendDir.mkdirs();
        sendDirs.add(sendDir);
        for (File typeDir : typeDirs) {
            File[] files = typeDir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName();
                // Only non-empty archived files (the name holds a dot) whose name contains date
                // are moved.
                if (file.isFile() && file.length() > 0 && name.contains(date) && name.contains(".")) {
                    // Prefixing space and folder keeps names from different folders apart, e.g.
                    // "<tag>_type7_<date>.1"; files of the space folder itself carry the tag
                    // twice.
                    String newName = String.format("%s_%s_%s", spaceKey, typeDir.getName(), name);
                    File moved = new File(sendDir, newName);
                    // A failed rename leaves the file in place and out of infos.
                    if (file.renameTo(moved)) {
                        infos.add(new LogBundle.FileInfo(moved, spaceKey, newName));
                    }
                }
            }
        }
        // sendDirs holds the one new folder even when no file moved.
        return new Pair<>(sendDirs, infos);
    }
}
