/*
 * Static front of the file log. Callers build a WriteAction or LogBundle, wrap it in a LogEntry
 * and push it on the shared lock-free queue, the same queue that init hands to the LoganThread it
 * starts. Each push also wakes that thread once it exists; before init, entries only wait in the
 * queue. init also wires NVLinker, the warn-log manager, stored upload tasks, a background
 * listener and, in the main process, a connectivity receiver. Upload results come back through
 * onListenerUploadLogStatus.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.networklog.center.BackgroundListener;
import com.dianping.networklog.center.MainHandler;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import dianping.com.nvlinker.NVLinker;

/**
 * Logan, the app-wide file log: init starts the log loop (LoganThread over StorageManager); w/WARN
 * queue a line to it; appenderFlush writes the buffers out; s uploads the given days' logs.
 */
public final class Logan {

    /** writes are dropped beyond this many queued entries */
    private static final int MAX_QUEUE_SIZE = 10000;

    public static int appid;
    /**
     * Must be set true through setAllowInit before init, or init returns without doing anything.
     */
    public static volatile boolean allowInit;
    /**
     * Set at the end of a successful init, and also writable from outside through setInitEnd.
     */
    public static volatile boolean initEnd;
    public static volatile boolean debug;
    public static Context context;
    public static String buildId;
    public static String channel;
    public static LoganThread loganThread;
    /**
     * Shared by every producer thread and by the log loop; ConcurrentLinkedQueue lets them add
     * without a lock.
     */
    public static final ConcurrentLinkedQueue<LogEntry> queue = new ConcurrentLinkedQueue<>();

    /** Receives the result code of an upload of one day's logs. */
    public interface UploadStatusListener {
        void onLisenterUploadLogStatus(String date, int code);
    }

    private Logan() {
    }

    public static void setAllowInit(boolean allow) {
        allowInit = allow;
    }

    public static void setInitEnd(boolean end) {
        initEnd = end;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static Context getContext() {
        return context;
    }

    public static String getBuildId() {
        return buildId;
    }

    public static String getLogPath() {
        // The field is read once into a local, so the null check and the call see the same thread
        // even if init runs meanwhile; before init the path is null.
        LoganThread thread = loganThread;
        return thread == null ? null : thread.getLogPath();
    }

    /**
     * Starts Logan once: keeps the app facts, sets up NVLinker, loads the pending uploads and starts
     * the log loop; the main process also retries uploads when the network comes back.
     */
    public static synchronized void init(Context ctx, int appId, String appChannel, String build, NVLinker.ILikner likner) {
        // Runs at most once, since a second call finds loganThread set. A refused or null-context
        // call leaves all state as it was, so init can be tried again after setAllowInit(true).
        if (!allowInit || loganThread != null || ctx == null) {
            return;
        }
        // The application context is kept when there is one, so the stored context is not tied to
        // whichever component passed it in.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appid = appId;
        channel = appChannel;
        buildId = build;
        NVLinker.init(context, appId, appChannel, build, likner);
        WarnLogManager.getInstance().start(context);
        UploadTaskStore.getInstance().init(context);
        Handler handler = new MainHandler(Looper.getMainLooper());
        // The loop gets the shared queue, a main-thread handler and the uploader, after the upload
        // store is initialised. loganThread is assigned before the thread starts, so enqueue can
        // wake it from then on.
        loganThread = new LoganThread(queue, new NetworkStateChecker(context), handler, LoganUploader.getInstance());
        Jarvis.newThread("LoganLoop", loganThread).start();
        NVLinker.registerBackgroundStateListener(new BackgroundListener());
        if (NetworkHelper.isMainProcess(context)) {
            try {
                // Registration errors are swallowed; only the main process listens for
                // connectivity changes.
                context.registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (Exception ignored) {
            }
        }
        initEnd = true;
    }

    private static void enqueue(LogEntry entry) {
        // Only writes are capped: with 10000 entries of any kind queued, a write is dropped
        // silently, while flushes and uploads are always queued.
        if (entry.type == LogEntry.Action.WRITE && queue.size() >= MAX_QUEUE_SIZE) {
            return;
        }
        queue.add(entry);
        LoganThread thread = loganThread;
        if (thread != null) {
            // Before init there is no thread to wake, and the entry just waits in the queue.
            thread.wakeUp();
        }
    }

    public static void w(String log, int type) {
        w(log, type, null);
    }

    public static void w(String log, int type, String[] tags) {
        long now = TimeUtils.currentTimeMillis();
        // The caller's thread sets the main-thread flag, 1 when its looper is the main looper and
        // 0 otherwise; both times are the same current clock.
        write(log, type, null, tags, false, Looper.getMainLooper() == Looper.myLooper() ? 1 : 0, now, now);
    }

    /** A line with its times given; mainThread is 1 for the main thread. */
    public static void w(String log, int type, int mainThread, String[] tags, long time, long localTime) {
        write(log, type, null, tags, false, mainThread, time, localTime);
    }

    /** An important (VIP) line under tag. */
    public static void WARN(String tag, String log, int type, String[] tags) {
        long now = TimeUtils.currentTimeMillis();
        write(log, type, tag, tags, true, Looper.getMainLooper() == Looper.myLooper() ? 1 : 0, now, now);
    }

    private static void write(String log, int type, String tag, String[] tags, boolean flagged, int mainThread,
                              long time, long localTime) {
        // Null or empty lines are dropped before any object is built.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        WriteAction action = new WriteAction();
        action.log = log;
        action.logType = type;
        action.tag = tag;
        action.extraTags = tags;
        action.flagged = flagged;
        action.mainThread = mainThread;
        action.time = time;
        action.localTime = localTime;
        // Thread name and id are taken here, on the calling thread, because the write itself
        // happens later on the log loop.
        Thread thread = Thread.currentThread();
        action.threadName = thread.getName();
        action.threadId = thread.getId();
        LogEntry entry = new LogEntry();
        entry.type = LogEntry.Action.WRITE;
        entry.writeAction = action;
        enqueue(entry);
    }

    /** Writes the buffered lines to their files, on the log loop. */
    public static void appenderFlush() {
        LogEntry entry = new LogEntry();
        entry.type = LogEntry.Action.FLUSH;
        enqueue(entry);
    }

    /** Uploads the logs of the given days ("yyyy-MM-dd") for unionId. */
    public static void s(String[] dates, String unionId) {
        if (dates == null) {
            return;
        }
        for (String date : dates) {
            // Null or empty dates are skipped. Each other date becomes its own SEND entry of type
            // 1, with a task id of the form local_D_T, built from the date D and the current
            // millis T.
            if (TextUtils.isEmpty(date)) {
                continue;
            }
            LogBundle bundle = new LogBundle();
            bundle.fileDate = date;
            bundle.sendDate = date;
            bundle.unionId = unionId;
            bundle.sendType = 1;
            bundle.taskId = "local_" + date + "_" + TimeUtils.currentTimeMillis();
            LogEntry entry = new LogEntry();
            entry.type = LogEntry.Action.SEND;
            entry.bundle = bundle;
            enqueue(entry);
        }
    }

    /** Sends a stored upload again, with the files already set aside for it. */
    public static void retryUpload(UploadTask task) {
        // A missing task or one without a file list is ignored.
        if (task == null || task.files == null) {
            return;
        }
        LogBundle bundle = new LogBundle();
        bundle.taskId = task.taskId;
        bundle.fileDate = task.sendDate;
        bundle.sendDate = task.sendDate;
        bundle.source = task.source;
        bundle.isMustWifi = task.isNet;
        bundle.maxFileSize = task.maxFileSize;
        // isRetry and send type 2 mark a resend of a stored task, which keeps its id, date,
        // source, size limit and network rule.
        bundle.isRetry = true;
        bundle.sendType = 2;
        bundle.sendFileDir = new ArrayList<>();
        List<LogBundle.FileInfo> infos = new ArrayList<>();
        // Each stored path is treated as a directory and kept in sendFileDir even when listFiles
        // gives null. Its files are listed one level deep, each tagged with the name of the
        // directory's parent, or null when there is none.
        for (String path : task.files) {
            File dir = new File(path);
            bundle.sendFileDir.add(dir);
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                infos.add(new LogBundle.FileInfo(file, dir.getParentFile() == null ? null : dir.getParentFile().getName(), file.getName()));
            }
        }
        bundle.files = infos;
        LogEntry entry = new LogEntry();
        entry.type = LogEntry.Action.SEND;
        entry.bundle = bundle;
        enqueue(entry);
    }

    /** The result of an upload, on the main thread: it goes into the log. */
    public static void onListenerUploadLogStatus(String date, int status) {
        LogUtils.log("Logan", "upload " + date + " status " + status);
        // The status is also written into the log itself as a type 1 line, entering the same queue
        // as any other write.
        w("Logan upload " + date + " status " + status, 1);
    }

    public static void onListenerLogWriteStatus(String tag, int status) {
        // Write statuses go only to logcat, and only while debug is on.
        LogUtils.log("Logan", "write " + tag + " status " + status);
    }
}
