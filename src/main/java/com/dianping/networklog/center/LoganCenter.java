/*
 * Turns log writes, rollovers, flushes and upload requests into LogEvent objects on one concurrent
 * queue that a LogWriteThread drains; callers only enqueue and wake the writer. InitTask, started
 * once from checkContext, creates that writer, so events added before it exists wait in the queue.
 * Each entry point drops its input only when there is no writer and ready is false, which happens
 * after disable(). getInstance() supplies one shared instance.
 */
package com.dianping.networklog.center;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganLogCleaner;
import com.dianping.networklog.NetworkHelper;
import com.dianping.networklog.TagMap;
import com.dianping.networklog.TimeUtils;
import com.dianping.networklog.monitor.LogStatistics;
import com.sankuai.android.jarvis.Jarvis;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 门面类，不建议使用
 */
@Deprecated
public final class LoganCenter {

    /**
     * Volatile so that the double-checked locking in getInstance() publishes a fully built object.
     */
    public static volatile LoganCenter instance;

    @VisibleForTesting
    public LogWriteThread writer;

    public LogFileManager storage;

    /**
     * Time of the last self-reported warning, used to allow at most one every 30 minutes; it
     * starts at construction time, so the first warning can come only 30 minutes later.
     */
    public AtomicLong lastWarningTime;

    /**
     * Set once by checkContext, so InitTask starts at most once.
     */
    public AtomicBoolean initialized;

    @VisibleForTesting
    public ConcurrentLinkedQueue<LogEvent> queue;

    public Context context;

    @VisibleForTesting
    public volatile boolean ready;

    public LoganCenter() {
        queue = new ConcurrentLinkedQueue<>();
        initialized = new AtomicBoolean();
        storage = new LogFileManager();
        ready = true;
        lastWarningTime = new AtomicLong(TimeUtils.now());
    }

    @Deprecated
    public static LoganCenter getInstance() {
        if (instance == null) {
            synchronized (LoganCenter.class) {
                if (instance == null) {
                    instance = new LoganCenter();
                }
            }
        }
        return instance;
    }

    @Deprecated
    @NonNull
    public final LogFileManager getStorage() {
        return storage;
    }

    public final void rollover(String tag) {
        LogWriteThread writer = this.writer;
        // With no writer yet but ready still true, the event waits in the queue until the writer
        // starts.
        if (writer == null && !ready) {
            return;
        }

        LogEvent event = new LogEvent();
        event.type = LogEvent.LogEventType.ROLLOVER;
        event.tag = tag;
        queue.add(event);

        if (writer != null) {
            writer.wakeUp();
        }
    }

    @Deprecated
    public final void write(String content, int flag, String[] patchFileDirs, long timestamp, long localTimestamp) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        LogWriteThread writer = this.writer;
        if (writer == null && !ready) {
            // 30 * 60 * 1000 is 1,800,000 ms, which is 30 minutes.
            long current = TimeUtils.now();
            if (current - lastWarningTime.get() > 30 * 60 * 1000) {
                // The time is stored before the nested write, so that call sees a gap of zero and
                // returns instead of recursing again.
                lastWarningTime.set(current);
                write("LoganCenter not ready", 1, null, TimeUtils.now(), TimeUtils.now());
            }
            return;
        }

        LogEvent event = new LogEvent();
        event.type = LogEvent.LogEventType.WRITE;

        LogRecord record = new LogRecord();

        String threadName = Thread.currentThread().getName();
        // Uses the kernel thread id when configured, otherwise the Java thread id.
        long threadId = LoganConfig.useNativeThreadId() ? android.os.Process.myTid() : Thread.currentThread().getId();
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();

        int length = content.length();
        // A maximum of zero or less turns truncation off; with a maximum of 100, a 250-character
        // message keeps its first 100 characters and the statistics get 250, 100 and true.
        boolean truncated = LoganConfig.getMaxLogLength() > 0 && length > LoganConfig.getMaxLogLength();
        String statContent = truncated ? content.substring(0, LoganConfig.getMaxLogLength()) : content;

        record.content = statContent;
        record.mark = LoganLogCleaner.currentMark();

        LogStatistics.recordWrite(flag, length, record.content.length(), truncated);

        record.timestamp = timestamp;
        record.localTimestamp = localTimestamp;
        record.flag = flag;
        record.isMainThread = isMainThread;
        record.threadId = threadId;
        record.threadName = threadName;
        record.patchFileDirs = patchFileDirs;

        event.record = record;

        // Events beyond the configured queue size are discarded rather than waited on.
        if (queue.size() < LoganConfig.getMaxQueueSize()) {
            queue.add(event);
            if (writer != null) {
                writer.wakeUp();
            }
        } else {
            long current = TimeUtils.now();
            if (current - lastWarningTime.get() > 30 * 60 * 1000) {
                lastWarningTime.set(current);
                write("LoganCenter 缓存队列已满，进行丢弃", 1, null, TimeUtils.now(), TimeUtils.now());
            }
        }
    }

    @Deprecated
    public final void send(String[] logKeys, String uploadKey, boolean wifiOnly, int flag, int fileType, boolean autoUpload,
              boolean cacheOn, String headerJsonString, TagMap optionTagMap, String fromToDateString) {
        // An empty upload key or key list, no network, or a disabled center with no writer each
        // end the call before any event is queued.
        if (TextUtils.isEmpty(uploadKey) || logKeys == null || logKeys.length == 0) {
            return;
        }

        if (!NetworkHelper.isNetworkAvailable(context)) {
            return;
        }

        LogWriteThread writer = this.writer;
        if (writer == null && !ready) {
            return;
        }

        for (String logKey : logKeys) {
            if (!TextUtils.isEmpty(logKey)) {
                // Keys that do not parse to a positive timestamp are skipped without stopping the
                // loop.
                long date = TimeUtils.parseTimestamp(logKey);
                if (date <= 0) {
                    continue;
                }

                LogEvent event = new LogEvent();
                LogFileInfo fileInfo = new LogFileInfo();
                // For fileType 2 the linker's union id is used when the linker is initialized;
                // otherwise the upload key also serves as the union id.
                if (fileType == 2 && NVLinker.isLinkerInit()) {
                    fileInfo.unionId = NVLinker.getUnionID();
                } else {
                    fileInfo.unionId = uploadKey;
                }
                fileInfo.date = date + "";
                fileInfo.uploadKey = uploadKey;
                fileInfo.fileType = fileType;
                fileInfo.autoUpload = autoUpload;
                fileInfo.flag = flag;
                fileInfo.wifiOnly = wifiOnly;
                fileInfo.logKey = logKey;
                fileInfo.headerJsonString = headerJsonString;
                fileInfo.optionTagMap = optionTagMap;
                fileInfo.fromToDateString = fromToDateString;
                fileInfo.fromLoganCenter = true;
                fileInfo.uploadMode = LoganConfig.getUploadMode();
                event.type = LogEvent.LogEventType.SEND;
                event.fileInfo = fileInfo;

                queue.add(event);

                if (writer != null) {
                    writer.wakeUp();
                }
            }
        }

        // For fileTypes 1 and 3, when enabled, the caller's stack trace is logged to record who
        // asked for the upload.
        if (LoganConfig.isUploadStackLogEnabled() && (fileType == 1 || fileType == 3)) {
            Logan.w(Log.getStackTraceString(new Throwable()), 1);
        }
    }

    @Deprecated
    public final String getLogPath() {
        return storage.getLogPath();
    }

    @Deprecated
    public final void checkContext() {
        Context context = Logan.getContext();
        // Returning before the compareAndSet leaves initialized false, so a later call with a
        // context can still start initialization.
        if (context == null) {
            return;
        }

        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        this.context = context;

        Jarvis.newThread("LoganCenterOld.checkContext", new InitTask(this, context)).start();
    }

    public final void disable() {
        // Pending events are discarded along with the flag change.
        ready = false;
        queue.clear();
    }

    @Deprecated
    public final void flush() {
        LogWriteThread writer = this.writer;
        if (writer == null && !ready) {
            return;
        }

        LogEvent event = new LogEvent();
        event.type = LogEvent.LogEventType.FLUSH;
        queue.add(event);

        if (writer != null) {
            writer.wakeUp();
        }
    }
}
