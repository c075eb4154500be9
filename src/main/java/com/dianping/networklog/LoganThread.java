/*
 * Runs one worker loop that drains LogEntry requests from a shared queue and carries them out.
 * Writes pass through filters and a disk-space check into StorageManager, flushes ask it for a
 * rollover check, and sends build an upload bundle and submit an UploadTask to a one-thread
 * executor. Only one upload is in flight at a time: send requests that arrive meanwhile are parked
 * in waitingQueue and requeued when the task finishes. Producers add entries and call wakeUp to
 * release the worker sleeping on waitLock, and upload results go out as messages on the supplied
 * Handler.
 */
package com.dianping.networklog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.networklog.statistics.LogStatistics;
import com.dianping.networklog.statistics.LoganReporter;
import com.dianping.networklog.storage.StorageManager;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

/**
 * log线程
 */
public final class LoganThread implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entry queue shared with producers and supplied by the constructor; the worker polls it, and
     * the upload finish callback refills it from waitingQueue.
     */
    public ConcurrentLinkedQueue<LogEntry> logQueue;
    /**
     * Optional second source, set once through setPendingQueue; while VIP mode is on, the worker
     * drains it before logQueue.
     */
    public ConcurrentLinkedQueue<LogEntry> pendingQueue;
    /**
     * Holds SEND entries that arrived while sendState was 10001; they are appended back to
     * logQueue when the running upload finishes.
     */
    public ConcurrentLinkedQueue<LogEntry> waitingQueue;
    public NetworkStateChecker config;
    /**
     * Cached result of the last disk-space query. It starts false, but the first write still
     * queries because lastSpaceCheckTime starts at 0.
     */
    public boolean hasSpace;
    /**
     * waitLock guards the worker's wait and the producers' notify; sendLock makes sendState and
     * waitingQueue changes atomic between the worker and the upload finish callback.
     */
    public Object waitLock;
    public Object sendLock;
    public long lastSpaceCheckTime;
    public Handler handler;

    @VisibleForTesting
    public volatile boolean waiting;
    @VisibleForTesting
    public volatile boolean running;
    @VisibleForTesting
    public int sendState;
    @VisibleForTesting
    public StorageManager logFileManager;
    @VisibleForTesting
    public ExecutorService sendExecutor;
    public LoganUploader uploader;

    static {
        PaladinReporter.reportId(8716524966585443776L);
    }

    public final void logToFile(String entry) {
        Object[] objArr = {entry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7483287)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7483287);
        } else {
            // Records the thread's own diagnostic messages through StorageManager.logEvent, next
            // to the LogUtils console output.
            logFileManager.logEvent(entry);
        }
    }

    @VisibleForTesting
    public final void handleLogTask(LogEntry logEntry) {
        Object[] objArr = {logEntry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15835748)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15835748);
            return;
        }
        // Invalid entries are dropped without any trace, and so is a valid entry whose type is not
        // WRITE, SEND or FLUSH.
        if (!logEntry.isValid()) {
            return;
        }
        if (logEntry.type == LogEntry.Action.WRITE) {
            doWriteLog2File(logEntry.writeAction);
        } else if (logEntry.type == LogEntry.Action.SEND) {
            // The check of sendState and the submit run under the same lock that onFinish takes. A
            // finishing upload therefore cannot slip in between them and strand this request in
            // waitingQueue.
            synchronized (sendLock) {
                // an upload is running: queue the request until it finishes
                if (sendState == 10001) {
                    waitingQueue.add(logEntry);
                    return;
                }
                doSendLog2Net(logEntry.bundle);
            }
        } else if (logEntry.type == LogEntry.Action.FLUSH) {
            doFlushLog2File();
        }
    }

    private void doWriteLog2File(final WriteAction action) {
        Object[] objArr = {action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5039680)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5039680);
            return;
        }
        // The first write always checks, since lastSpaceCheckTime starts at 0. After that, space
        // is re-queried only when more than 60 000 ms have passed since the previous check;
        // otherwise the cached hasSpace is reused.
        if (TimeUtils.now() - lastSpaceCheckTime > 60 * 1000) {
            hasSpace = logFileManager.isAvailable();
            lastSpaceCheckTime = TimeUtils.now();
        }
        // With the disk full, the entry is discarded rather than retried; only a statistic and a
        // diagnostic line are left behind.
        if (!hasSpace) {
            LogStatistics.report("logan_input_write_nospace", -1);
            LogUtils.log("LoganThread", "LoganThread -> doWriteLog2File 磁盘已满");
            logToFile("LoganThread -> doWriteLog2File 磁盘已满");
            return;
        }

        // Extra tags are joined with "&": for example ["a","b"] becomes "a&b". Without extra tags,
        // the storage call receives null.
        String tags = null;
        if (action.extraTags != null) {
            tags = TextUtils.join("&", action.extraTags);
        }
        // Filters run in list order, each replacing every match of its pattern with its
        // replacement, so later patterns see earlier output. A filter that throws leaves the log
        // as the previous filter left it.
        if (LoganConfig.enableFilters && LoganConfig.filters != null && LoganConfig.filters.size() > 0) {
            for (Pair<Pattern, String> pair : LoganConfig.filters) {
                try {
                    action.log = pair.first.matcher(action.log).replaceAll(pair.second);
                } catch (Exception ignore) {
                }
            }
        }
        // With VIP mode on, flagged entries take the realtime path and never reach writeLog or
        // reportWrite. Unflagged entries, and every entry when VIP mode is off, are written
        // normally and their count reported.
        if (NodeTable.isVipEnabled() && action.flagged) {
            doWriteVipLog2File(action, tags);
        } else {
            int count = logFileManager.writeLog(action.logType, action.log, action.time, action.localTime, action.threadName, action
                    .threadId, action.mainThread, tags, action.index);
            LoganReporter.getInstance().reportWrite(action.logType, count);
        }
    }

    private void doWriteVipLog2File(WriteAction action, String tags) {
        Object[] objArr = {action, tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8600589)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8600589);
            return;
        }

        // Only tags that NodeTable accepts as VIP are stored. A flagged entry with any other tag
        // is printed to the console and written nowhere.
        if (NodeTable.isVipTag(action.tag)) {
            // The index comes from the warn log writer's sequence and overwrites whatever index
            // the action already carried.
            action.index = WarnLogManager.getInstance().getLogWriter().nextIndex();

            // The stored text is "warn-", then the current network type from NetworkHelper, then
            // "-", then the original log.
            logFileManager.writeRealtimeLog(action.logType, new StringBuilder("warn-")
                            .append(NetworkHelper.getNetworkType(Logan.getContext())).append("-").append(action.log).toString(), action.time
                    , action.localTime
                    , action.threadName, action.threadId, action.mainThread, tags, action.index);
        } else {
            LogUtils.log("LoganThread", new StringBuilder("LoganThread -> doWriteLog2File 忽略写入vip日志")
                    .append(action.tag).append(",log:").append(action.log).toString());
        }
    }

    /**
     * 发送日志
     */
    @VisibleForTesting
    public final void doSendLog2Net(LogBundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13554605)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13554605);
            return;
        }

        // Bundles with sendType 2 skip the permission check. For every other bundle, permitsUpload
        // makes a blocking HTTP request on this worker thread; a refusal reports -105 to the
        // Handler and returns without changing sendState.
        if (bundle.sendType != 2 && !uploader.permitsUpload(bundle.buildQueryParams())) {
            LogUtils.log("LoganThread", "LoganThread -> doSendLog2Net 主动上报过于频繁，此次不允许上报");
            notifyUploadStatus(bundle.sendDate, -105);
            return;
        }
        // Must run before the bundle is logged and turned into a task, because it fills in the
        // files, sizes and identifiers they use.
        prepareLogFiles(bundle);

        LogUtils.log("LoganThread", new StringBuilder("LoganThread -> doSendLog2Net: action - ")
                .append(bundle.toString()).toString());
        logToFile("LoganThread -> doSendLog2Net: action - " + bundle.toString());
        // The bundle is marked UPLOAD_ING in the task store before the task even exists or starts.
        UploadTaskStore.getInstance().updateUploadState(bundle, UploadTask.UploadState.UPLOAD_ING);
        LoganTask sendTask = new UploadTask(bundle);
        // Status codes raised by the task are forwarded as Handler messages through
        // notifyUploadStatus.
        sendTask.setStatusListener(new Logan.UploadStatusListener() {
            @Override
            public final void onLisenterUploadLogStatus(String sendDate, int code) {
                notifyUploadStatus(sendDate, code);
            }
        });
        // Runs on the LoganSend thread. It reopens the single-upload gate, appends the parked send
        // requests to logQueue in their arrival order, clears them from waitingQueue, then wakes
        // the worker.
        sendTask.setFinishCallback(new LoganTask.FinishCallback() {
            @Override
            public final void onFinish() {
                synchronized (sendLock) {
                    sendState = 10002;
                    logQueue.addAll(waitingQueue);
                    waitingQueue.clear();
                    // wakeUp right now.
                    LoganThread.this.wakeUp();
                }
            }
        });
        // Set after the callbacks are attached but before execute. When called from handleLogTask,
        // which holds sendLock, onFinish cannot write 10002 until that lock is released, so this
        // write never overtakes it.
        sendState = 10001;
        sendExecutor.execute(sendTask);
        if (AppInfoUtils.shouldReportUpload()) {
            LoganReporter.getInstance().reportUploadStart();
        }
    }

    private void prepareLogFiles(LogBundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11925137)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11925137);
            return;
        }

        // Files are looked up by sendDate only when the bundle has no directory list. A bundle
        // that already has one keeps whatever files it already carries.
        if (bundle.sendFileDir == null || bundle.sendFileDir.size() == 0) {
            Pair<List<java.io.File>, List<LogBundle.FileInfo>> pair = logFileManager.getLogFiles(bundle.sendDate);
            bundle.files = pair.second;
            bundle.sendFileDir = pair.first;
        }

        bundle.instanceId = AppInfoUtils.getInstanceId();
        bundle.isWifi = config.isWifi();
        bundle.secureKey = logFileManager.getCurrentFileName();
        // Sums the file lengths and builds filesInfo as "prefix:size" pairs joined by "|". For
        // example, files a (100 bytes) and b (200 bytes) give fileSize 300 and "a:…|b:…", with
        // sizes formatted by SizeFormatter. A missing file adds 0, since File.length returns 0.
        long fileSize = 0;
        StringBuilder filesInfo = new StringBuilder();
        for (LogBundle.FileInfo info : bundle.files) {
            if (filesInfo.length() > 0) {
                filesInfo.append("|");
            }
            filesInfo.append(info.fileNamePrefix);
            filesInfo.append(":");
            final long s = info.file.length();
            fileSize += s;
            filesInfo.append(SizeFormatter.format(s));
        }
        bundle.fileSize = fileSize;
        bundle.filesInfo = filesInfo.toString();
    }

    /**
     * Flushes the buffered logs to file.
     */
    private void doFlushLog2File() {
        LogUtils.log("LoganThread", "LoganThread -> doFlushLog2File");
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9910154)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9910154);
            return;
        }
        // A flush here only asks StorageManager to check for rollover; the null check skips it
        // when no manager exists.
        if (logFileManager != null) {
            logFileManager.checkRollover();
        }
    }

    @VisibleForTesting
    public final void notifyUploadStatus(String date, int status) {
        Object[] objArr = {date, status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9546391)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9546391);
            return;
        }
        // The status goes in arg1 and the send date in obj of a message with what 0x111. It is
        // handled on the Handler's thread, not the caller's.
        Message m = this.handler.obtainMessage();
        m.what = 0X111;
        m.arg1 = status;
        m.obj = date;
        this.handler.sendMessage(m);
    }

    public final void wakeUp() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7399360)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7399360);
            return;
        }
        // The unlocked read avoids taking waitLock while the worker is busy. A skipped notify
        // loses no entry, because the worker re-checks the queues under waitLock before it waits.
        if (!waiting) {
            synchronized (waitLock) {
                if (!waiting) {
                    waitLock.notify();
                }
            }
        }
    }

    public final void setPendingQueue(ConcurrentLinkedQueue<LogEntry> queue) {
        Object[] objArr = {queue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11531861)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11531861);
            return;
        }
        // Only the first non-null queue is accepted; later calls, including those passing null,
        // are ignored.
        if (this.pendingQueue == null && queue != null) {
            this.pendingQueue = queue;
        }
    }

    public LoganThread(ConcurrentLinkedQueue<LogEntry> logEntryQueue, NetworkStateChecker config,
                Handler handler, LoganUploader uploader) {
        Object[] objArr = {logEntryQueue, config, handler, uploader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9163113)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9163113);
            return;
        }
        waitLock = new Object();
        sendLock = new Object();
        running = true;
        waitingQueue = new ConcurrentLinkedQueue<>();
        sendExecutor = Jarvis.newSingleThreadExecutor("LoganSend");
        // The storage manager is created here but only initialised inside run, on the worker
        // thread.
        logFileManager = new StorageManager();
        this.logQueue = logEntryQueue;
        this.config = config;
        this.handler = handler;
        this.uploader = uploader;
    }

    @Override
    public final void run() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14018642)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14018642);
            return;
        }
        LogEntry logEntry;
        // Storage is initialised on the worker thread before the first entry is taken.
        initialize();
        while (running) {
            try {
                // VIP mode is re-read on every outer iteration, so toggling it changes whether
                // pendingQueue is served from the next entry on.
                if (NodeTable.isVipEnabled()) {
                    while ((logEntry = getTaskFromAll()) == null) {
                        synchronized (waitLock) {
                            if (running) {
                                waiting = false;
                                try {
                                    // The worker sleeps only if both queues are empty while it
                                    // holds the lock. After a notify, the inner loop polls again
                                    // instead of assuming an entry is there.
                                    if (logQueue.isEmpty() && (pendingQueue == null || pendingQueue.isEmpty())) {
                                        waitLock.wait();
                                    }
                                } finally {
                                    // Restored in finally, so an interrupted wait still marks the
                                    // worker as awake.
                                    waiting = true;
                                }
                            }
                        }
                    }
                } else {
                    while ((logEntry = logQueue.poll()) == null) {
                        synchronized (waitLock) {
                            if (running) {
                                waiting = false;
                                try {
                                    if (logQueue.isEmpty()) {
                                        waitLock.wait();
                                    }
                                } finally {
                                    waiting = true;
                                }
                            }
                        }
                    }
                }

                // An InterruptedException from wait skips straight back to the outer loop, which
                // keeps running while running is true.
                handleLogTask(logEntry);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void initialize() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12386022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12386022);
            return;
        }
        Context context = Logan.getContext();
        // Without a Context from Logan, storage stays uninitialised, and nothing here retries it.
        if (context != null) {
            logFileManager.initialize(context);
        }
    }

    private LogEntry getTaskFromAll() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10498607)) {
            return (LogEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10498607);
        }
        LogEntry logEntry = null;
        // pendingQueue has priority; logQueue is polled only when pendingQueue is unset or empty.
        if (this.pendingQueue != null) {
            logEntry = this.pendingQueue.poll();
        }
        if (logEntry == null) {
            logEntry = logQueue.poll();
        }
        return logEntry;
    }

    public final String getLogPath() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3020143)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3020143);
        }
        return logFileManager.getLogDir();
    }
}
