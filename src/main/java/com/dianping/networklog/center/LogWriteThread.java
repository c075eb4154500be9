/*
 * Runs one consumer loop that drains queued log events and dispatches them by type. WRITE events
 * pass through daily retention cleanup, a throttled free-space check, content replacements and
 * per-type size limits before reaching the native writer. SEND events start an upload task on a
 * single-thread executor, and FLUSH and ROLLOVER go to the writer and file manager. run calls init
 * first, because every event is dropped until logDir is set. Uploads are serialised through
 * sendLock and sendState: SEND events arriving mid-upload wait in pendingQueue, and task
 * completion re-queues them and sets reopenPending.
 */
package com.dianping.networklog.center;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.networklog.DeviceUtils;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganFlushHelper;
import com.dianping.networklog.NetworkHelper;
import com.dianping.networklog.NetworkStateChecker;
import com.dianping.networklog.SizeFormatter;
import com.dianping.networklog.TimeUtils;
import com.dianping.networklog.monitor.FileSizeRecorder;
import com.dianping.networklog.monitor.LogStatistics;
import com.meituan.android.time.SntpClock;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

@Deprecated
public final class LogWriteThread implements Runnable {

    @VisibleForTesting
    public LogConfig config;

    @VisibleForTesting
    public ConcurrentLinkedQueue<LogEvent> eventQueue;

    /**
     * Monitor the loop sleeps on when the queue is empty; waiting is true only while the loop is
     * inside this monitor, so wakeUp can skip locking while the loop is busy.
     */
    @VisibleForTesting
    public Object queueLock = new Object();
    @VisibleForTesting
    public volatile boolean running = true;
    @VisibleForTesting
    public volatile boolean waiting;

    @VisibleForTesting
    public LogFileManager fileManager;
    @VisibleForTesting
    public NativeLogWriter nativeWriter;
    @VisibleForTesting
    public String logDir;

    public NetworkStateChecker networkState;
    public Object sendLock = new Object();
    // 10001: 上传中，10002: 上传结束
    public int sendState;
    /**
     * SEND events that arrived while an upload was running; moved back onto eventQueue in the
     * completion callback.
     */
    public ConcurrentLinkedQueue<LogEvent> pendingQueue = new ConcurrentLinkedQueue<>();
    @VisibleForTesting
    public TaskFactory taskFactory = new TaskFactory();
    public ExecutorService sendExecutor = Jarvis.newSingleThreadExecutor("LoganSend");

    /**
     * Keys of the form old_<spaceType> already reported as oversize in the new-implementation
     * path, so each space type gets its oversize notice written once per instance.
     */
    public ConcurrentHashMap<String, Boolean> oversizeReported = new ConcurrentHashMap<>();
    /**
     * Cached result of the last free-space check; it starts false, but lastSpaceCheckTime starts
     * at 0, so the first write always runs a check.
     */
    public boolean hasSpace;
    @VisibleForTesting
    public long lastCleanTime;

    public long lastSpaceCheckTime;


    public Handler handler;
    /**
     * FileIndex seen on the previous native-mode event; a different value marks the file for
     * rollover.
     */
    public long lastFileIndex;
    /**
     * Volatile because the upload completion callback sets it on the executor thread while this
     * thread reads and clears it.
     */
    public volatile boolean reopenPending;

    public LogWriteThread(ConcurrentLinkedQueue<LogEvent> eventQueue, LogFileManager fileManager,
                          NetworkStateChecker networkState, Handler handler, LogConfig config) {
        this.eventQueue = eventQueue;
        this.fileManager = fileManager;
        this.networkState = networkState;
        this.handler = handler;
        this.config = config;
    }

    @Override
    public final void run() {
        init();
        while (running) {
            try {
                LogEvent event;
                // 队列为空时进入等待状态
                while ((event = eventQueue.poll()) == null) {
                    synchronized (queueLock) {
                        if (running) {
                            waiting = true;
                            try {
                                if (eventQueue.isEmpty()) {
                                    queueLock.wait();
                                }
                            } finally {
                                waiting = false;
                            }
                        }
                    }
                }
                handleEvent(event);
            } catch (InterruptedException ignored) {

            }
        }
    }

    /**
     * Without a context, logDir stays null and handleEvent ignores every event.
     */
    private void init() {
        Context context = Logan.getContext();
        if (context != null) {
            fileManager.init(context, LoganConfig.isNativeMode());
            logDir = fileManager.getLogDirectory();
        }
    }

    /**
     * Checks waiting before and after taking the lock, so producers lock only when the loop may
     * actually be sleeping.
     */
    public final void wakeUp() {
        if (waiting) {
            synchronized (queueLock) {
                if (waiting) {
                    queueLock.notify();
                }
            }
        }
    }

    /**
     * Posts a message with what 273, arg1 set to the code and obj set to the status string, to be
     * handled on the handler's thread.
     */
    @VisibleForTesting
    public final void notifyUploadStatus(String status, int code) {
        Message message = handler.obtainMessage();
        message.what = 273;
        message.arg1 = code;
        message.obj = status;
        handler.sendMessage(message);
    }

    @VisibleForTesting
    public final void flush() {
        if (nativeWriter != null) {
            nativeWriter.flush();
        }
    }

    @VisibleForTesting
    public final void handleEvent(LogEvent event) {
        if (!event.isAvailable()) {
            return;
        }

        if (logDir == null) {
            return;
        }
        // The writer is built on first use, keyed with the file manager's key and version plus the
        // device id. In non-native mode, later events only refresh its max size from the current
        // file index.
        if (nativeWriter == null) {
            nativeWriter = NativeLogWriter.create();
            nativeWriter.setWriteStatusListener(new WriteStatusListener());
            String key = fileManager.getLogKey();
            String ivKey = fileManager.getLogVersion();
            String deviceid = DeviceUtils.getDeviceId(Logan.getContext());
            nativeWriter.init(ivKey, key, (int) LoganConfig.getFileIndex(), deviceid);
            nativeWriter.open();
        } else if (!LoganConfig.isNativeMode()) {
            long fileIndex = LoganConfig.getFileIndex();
            nativeWriter.setMaxSize(fileIndex);
        }

        if (LoganConfig.isNativeMode()) {
            // In native mode, a changed file index or a completed upload causes one rollover
            // before the event is handled; the flag is cleared afterwards, so the next event does
            // not roll over again.
            if (LoganConfig.getFileIndex() != lastFileIndex) {
                reopenPending = true;
            }
            lastFileIndex = LoganConfig.getFileIndex();
            if (reopenPending) {
                fileManager.rollOverFile(nativeWriter);
                reopenPending = false;
            }
        }

        if (event.type == LogEvent.LogEventType.WRITE) {
            WriteRequest request = event.payload;
            if (!LoganConfig.isNativeMode()) {
                // Non-native mode cleans at most once per 24 h. It deletes files whose numeric
                // name part is at or below today minus the retention period. For example, with a
                // 3-day retention, a file named by a time 4 days ago is removed along with its
                // stored entry.
                if (!hasCleanedCachedFileThisDay()) {
                    final long currentTime = TimeUtils.getDayTimestamp();
                    final long retentionTime = currentTime - LoganConfig.getRetentionMillis();
                    File dirFile = new File(logDir);
                    if (dirFile.isDirectory()) {
                        String[] list = dirFile.list();
                        if (list != null) {
                            for (String filename : list) {
                                try {
                                    if (!TextUtils.isEmpty(filename)) {
                                        // Names without digits are skipped, and a name that fails
                                        // Long.parseLong is caught per file, so one bad name does
                                        // not stop the cleanup.
                                        String timeString = SizeFormatter.getNumericPart(filename);
                                        if (!TextUtils.isEmpty(timeString)) {
                                            long fileTime = Long.parseLong(timeString);
                                            if (fileTime <= retentionTime) {
                                                File file = new File(logDir, filename);
                                                file.delete();
                                                TakePhotoCallback.remove(Logan.getContext(), String.valueOf(fileTime));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    long time = currentTime;
                    lastCleanTime = time;
                    // Points the writer at today's file, then writes a type-1 header marking which
                    // writer variant produced it.
                    nativeWriter.setDayName(String.valueOf(time));

                    String header;
                    if (nativeWriter.isCLogan()) {
                        header = "this is a cLogan0";
                    } else {
                        header = "this is a jLogan0";
                    }

                    nativeWriter.write(1, header, SntpClock.currentTimeMillis(), System.currentTimeMillis(), "LoganThread", 0,
                            false, "abcdev", request.extras);
                }
            } else {
                // Native mode skips the cleanup and has the file manager reopen the writer's file
                // on every write.
                fileManager.reopen(nativeWriter);
            }
            NodeTable.updateNodes();
            // Free space is rechecked at most once per 60000 ms; in between, the cached hasSpace
            // decides.
            if (System.currentTimeMillis() - lastSpaceCheckTime > 1000 * 60) {
                boolean hasSpace;
                if (LoganConfig.isNativeMode()) {
                    hasSpace = fileManager.checkSpace();
                } else {
                    hasSpace = hasSpace();
                }
                this.hasSpace = hasSpace;
                lastSpaceCheckTime = System.currentTimeMillis();
            }

            // With no space, the write is dropped and only a statistic is recorded.
            if (!this.hasSpace) {
                LogStatistics.recordEvent("logan_input_write_nospace", -1);
                return;
            }
            int size;
            // Tags are joined with "&", so ["a","b"] gives "a&b"; null tags give a null tag.
            String tag = request.tags != null ? TextUtils.join("&", request.tags) : null;
            if (LoganConfig.isNativeMode()) {
                fileManager.syncFile(nativeWriter);
            }
            // Replacements run in list order, each on the output of the previous one. A pattern
            // that throws is skipped and leaves the content as it was.
            if (LoganConfig.hasReplacements() && LoganConfig.getReplacements() != null && LoganConfig.getReplacements().size() > 0) {
                for (Pair<Pattern, String> pair : LoganConfig.getReplacements()) {
                    try {
                        request.content = pair.first.matcher(request.content).replaceAll(pair.second);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Size limits are enforced only when writing is enabled and a network is available;
            // otherwise the event reaches the plain write at the end.
            if (LoganConfig.isLoganWriteEnabled()
                    && NetworkHelper.isNetworkAvailable(Logan.getContext())) {
                // Types already in NodeTable bypass the limit check and use the plain write below.
                if (NodeTable.containsNode(request.type)) {
                    Logan.getDebug();
                } else if (LoganConfig.getWriteStates().containsKey(request.type)) {
                    // The value from getLastWriteTime serves as the byte limit for the type. The
                    // write goes ahead while the recorded total is below it, and the new total is
                    // written + size, so the stored total can pass the limit by up to one write.
                    // For example, limit 1000, written 900 and size 300 store 1200.
                    long limit = LoganConfig.getWriteStates().get(request.type).getLastWriteTime();
                    long written = NodeTable.getNodeSize(request.type);
                    if (written < limit) {
                        NodeTable.resetNode(request.type);
                        size = nativeWriter.write(request.type, request.content
                                , request.sntpTime, request.systemTime
                                , request.threadName, request.threadId, request.flushAfter, tag, request.extras);
                        FileSizeRecorder.getInstance().record(request.type, size);
                        NodeTable.setNodeSize(request.type, written + size);
                        nativeWriter.updateWritten(size);
                        return;
                    }
                    Logan.getDebug();
                    // Over the limit, the request content is dropped and flushing for the type is
                    // disabled. The new implementation writes its notice once per space type,
                    // while the old one writes a notice every time.
                    boolean newImpl = LoganConfig.isNewImplementation();
                    String msg;
                    if (newImpl) {
                        int flag = request.type;
                        LoganFlushHelper.setEnabled(flag, false);
                        int spaceType = LoganFlushHelper.getSpaceType(flag);
                        String key = String.format(Locale.getDefault(), "old_%d", spaceType);
                        if (oversizeReported.containsKey(key)) {
                            return;
                        }
                        oversizeReported.put(key, true);
                        msg = String.format(Locale.getDefault(), "old impl oversize: spaceType - %d; userType - %d", spaceType, flag);
                    } else {
                        int flag = request.type;
                        msg = String.format(Locale.getDefault(), "loganType: %d oversize", LoganFlushHelper.getSpaceType(flag));
                        LoganFlushHelper.setEnabled(flag, false);
                    }
                    // The oversize notice is written as type 1 without tags in place of the
                    // original content.
                    nativeWriter.write(1, msg
                            , request.sntpTime, request.systemTime
                            , request.threadName, request.threadId, request.flushAfter, null, request.extras);
                    return;
                }
            }
            size = nativeWriter.write(request.type, request.content
                    , request.sntpTime, request.systemTime
                    , request.threadName, request.threadId, request.flushAfter, tag, request.extras);
            FileSizeRecorder.getInstance().record(request.type, size);

        } else if (event.type == LogEvent.LogEventType.SEND) {
            // One upload at a time: while sendState is 10001, SEND events are parked in
            // pendingQueue instead of starting a second task.
            synchronized (sendLock) {
                if (sendState == 10001) {
                    pendingQueue.add(event);
                } else {
                    sendFile(event.fileInfo);
                }
            }
        } else if (event.type == LogEvent.LogEventType.FLUSH) {
            flush();
        } else if (event.type == LogEvent.LogEventType.ROLLOVER) {
            rolloverFile(event.name);
        }
    }

    @VisibleForTesting
    public final void sendFile(LogFileInfo fileInfo) {
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        if (fileInfo != null && fileInfo.isValid()) {
            fileInfo.deviceId = LogWriter.getDeviceId(Logan.getContext());
            if (!UploadTask.canUpload(fileInfo)) {
                // 检测是否满足上传的条件
                notifyUploadStatus(fileInfo.uploadKey, -105);
                return;
            }
            // needsReset is consumed once, resetting sendImmediately to whether native mode is on.
            if (fileInfo.needsReset) {
                fileInfo.sendImmediately = LoganConfig.isNativeMode();
                fileInfo.needsReset = false;
            }

            // For an immediate send of a non-empty file, a copy of the request with
            // sendImmediately false is queued and the file manager is refreshed. One request then
            // produces two uploads: the current chunks now and the existing file later.
            if (fileInfo.sendImmediately) {
                File file = fileManager.getFile(fileInfo.fileName);
                if (file != null && file.length() > 0) {
                    LogFileInfo logFileInfo = fileInfo.copy();
                    logFileInfo.sendImmediately = false;
                    // 继续发送之前的文件
                    LogEvent event = new LogEvent();
                    event.fileInfo = logFileInfo;
                    event.type = LogEvent.LogEventType.SEND;
                    eventQueue.add(event);
                    fileManager.refresh(nativeWriter);
                }
            }

            if (fileInfo.sendImmediately) {
                // When a delayed send is configured, it reports metrics and sleeps 800 ms on the
                // loop thread, ignoring an interrupt.
                if (LoganConfig.isSendDelayed()) {
                    MetricsReporter.report(Logan.getContext(), fileInfo.fileName);
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }

                fileInfo.chunks = fileManager.getChunks(fileInfo.fileName, fileInfo.needsRefresh, nativeWriter);
            } else {
                copyFileIfNeed(fileInfo);
            }

            fileInfo.hasNetwork = hasNetwork();
            fileInfo.sessionId = nativeWriter.getSessionId();

            // Immediate sends take the file manager's summary; deferred ones summarise the log
            // directory by day.
            fileInfo.sizeSummary = fileInfo.sendImmediately ? fileManager.getImmediateSummary() : getLogSizeSummary();
            BaseCameraMode task = taskFactory.create(fileInfo);
            task.setUploadListener(new Logan.UploadStatusListener() {
                @Override
                public void onLisenterUploadLogStatus(String fileName, int logId) {
                    notifyUploadStatus(fileName, logId);
                }
            });
            // On completion, under sendLock: mark the upload finished, request a rollover, move
            // parked SEND events back onto the queue and wake the loop.
            task.setCompletionListener(new BaseCameraMode.ModeHost() {
                @Override
                public void onComplete() {
                    synchronized (sendLock) {
                        sendState = 10002;
                        reopenPending = true;
                        eventQueue.addAll(pendingQueue);
                        pendingQueue.clear();
                        wakeUp();
                    }
                }
            });

            // Set before execute while sendLock is held, so the completion callback, which needs
            // the same lock, cannot set 10002 before this assignment.
            sendState = 10001;
            // 提交到线程进行上传
            sendExecutor.execute(task);
        }
    }

    private boolean hasNetwork() {
        return networkState.hasNetwork();
    }

    private void rolloverFile(String uniqueName) {
        if (LoganConfig.isNativeMode() && fileManager != null) {
            fileManager.rollover(nativeWriter, uniqueName);
        }
    }

    private boolean logFileExists(String fileName) {
        if (!TextUtils.isEmpty(logDir)) {
            File file = new File(logDir + File.separator + fileName);
            return file.exists() && file.isFile();
        }
        return false;
    }

    /**
     * In non-native mode, the file named by today's day timestamp is still being written. It is
     * flushed and copied to name.copy, and the copy is uploaded; if the copy fails, copyPath keeps
     * its previous value. Other existing files upload from their own path, and a missing file gets
     * an empty copyPath.
     */
    private void copyFileIfNeed(LogFileInfo fileInfo) {
        String logFilePath = "";
        if (logFileExists(fileInfo.fileName)) {
            logFilePath = logDir + File.separator + fileInfo.fileName;

            boolean shouldCopy = false;
            if (!LoganConfig.isNativeMode()) {
                shouldCopy = fileInfo.fileName.equals(String.valueOf(TimeUtils.getDayTimestamp()));
            }
            if (shouldCopy) {
                flush();
                // 先刷新缓存，再上传当天日志文件的复制文件
                String copyPath = logDir + File.separator + fileInfo.fileName + ".copy";
                if (FileCopier.copyFile(logFilePath, copyPath)) {
                    fileInfo.copyPath = copyPath;
                }
            } else {
                fileInfo.copyPath = logFilePath;
            }
        } else {
            fileInfo.copyPath = logFilePath;
        }
    }


    /**
     * Sums file sizes per formatted day from the numeric part of each name. Two files from the
     * same day become one entry, and entries are joined as day:size with "|". ".copy" files and
     * names that fail to parse are skipped; HashMap iteration leaves the entry order unspecified.
     * A missing directory gives an empty string.
     */
    private String getLogSizeSummary() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(logDir)) {
            File dirFile = new File(logDir);
            if (dirFile.isDirectory()) {
                String[] list = dirFile.list();
                if (list != null) {
                    // 汇总当前日志目录中各日志文件的大小
                    HashMap<String, Long> map = new HashMap<>();
                    for (int i = 0; i < list.length; i++) {
                        if (TextUtils.isEmpty(list[i])) {
                            continue;
                        }
                        if (list[i].endsWith(".copy")) {
                            continue;
                        }
                        try {
                            String filename = list[i];
                            String timeString = SizeFormatter.getNumericPart(filename);
                            long time = Long.parseLong(timeString);
                            String day = TimeUtils.formatDay(time);
                            File file = new File(logDir, filename);
                            long size = file.length();
                            Long sum = map.get(day);
                            if (sum != null) {
                                size += sum;
                            }
                            map.put(day, size);
                        } catch (Exception ignored) {

                        }
                    }
                    Set<Map.Entry<String, Long>> entry = map.entrySet();
                    for (Map.Entry<String, Long> value : entry) {
                        if (builder.length() > 0) {
                            builder.append("|");
                        }
                        builder.append(value.getKey());
                        builder.append(":");
                        builder.append(SizeFormatter.format(value.getValue()));
                    }
                }
            }
        }
        return builder.toString();
    }

    private boolean hasCleanedCachedFileThisDay() {
        // True only while now lies strictly between lastCleanTime and lastCleanTime + 86400000;
        // with the initial 0 it is false, so the first non-native write cleans.
        long now = SntpClock.currentTimeMillis();
        return lastCleanTime < now && lastCleanTime + 86400000L > now;
    }

    /**
     * Return true if free space of disk is greater than configured.
     */
    private boolean hasSpace() {
        boolean hasSpace = false;
        try {
            // Free bytes are availableBlocks * blockSize, compared against the configured minimum;
            // an invalid path throws IllegalArgumentException and yields false, which stops
            // writes.
            final StatFs fs = new StatFs(logDir);
            final long blockSize = fs.getBlockSize();
            final long availableBlocks = fs.getAvailableBlocks();
            hasSpace = availableBlocks * blockSize > LoganConfig.getMinFreeSpace();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        return hasSpace;
    }



    /**
     * Chooses the immediate or deferred upload task by the request's sendImmediately flag.
     */
    public static final class TaskFactory {
        BaseCameraMode create(LogFileInfo fileInfo) {
            return fileInfo.sendImmediately ? new ImmediateUploadTask(fileInfo) : new DeferredUploadTask(fileInfo);
        }
    }
}
