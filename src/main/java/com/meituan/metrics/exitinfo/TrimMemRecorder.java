/*
 * Manages per-pid trim-memory record files in the metrics_trim_mem directory. getRecord returns
 * the path of one pid's file followed by its contents. cleanOldFiles uses a dedicated
 * single-thread executor to delete every file whose name does not contain the current pid. The
 * instance is a lazily created holder singleton.
 */
package com.meituan.metrics.exitinfo;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.FileHelper;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * 按进程 pid 记录 trim memory 信息的文件管理
 */
public final class TrimMemRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ExecutorService recordExecutor;
    public ExecutorService cleanExecutor;
    public String dirName = "metrics_trim_mem";


    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization once across threads.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final TrimMemRecorder INSTANCE = new TrimMemRecorder();
    }

    public static TrimMemRecorder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6529671)) {
            return (TrimMemRecorder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6529671);
        }
        return InstanceHolder.INSTANCE;
    }

    public TrimMemRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16029158)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16029158);
            return;
        }
        new CopyOnWriteArrayList<>();
        // The executors are named metrics_trim_mem_record and metrics_trim_mem_clean, after the
        // directory name.
        recordExecutor = Jarvis.newSingleThreadExecutor(dirName + "_record");
        cleanExecutor = Jarvis.newSingleThreadExecutor(dirName + "_clean");
    }

    /**
     * 清理其他进程的旧记录数据
     */
    public final void cleanOldFiles(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5447697)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5447697);
            return;
        }
        // 选择pid文件的存储路径
        File dir = CIPStorageCenter.requestFilePath(context, dirName, null);
        // Without the directory there is nothing to clean, so no task is queued.
        if (!dir.exists()) {
            return;
        }
        cleanExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Listing happens on the clean executor, so it sees the directory as it is when
                // the task runs, not when the task was queued.
                String[] toDeleteFiles = dir.list(new OwnPidFileFilter());
                MetricsLogger.info(dirName, "toDeleteFiles");
                // File.list gives null if the directory cannot be read, and that is handled the
                // same way as an empty directory.
                if (toDeleteFiles == null || toDeleteFiles.length == 0) {
                    return;
                }
                for (String oldFile : toDeleteFiles) {
                    File f = new File(dir, oldFile);
                    FileHelper.delete(f.getPath());
                }
            }
        });
    }

    public final String getRecord(int processPid, Context context) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(processPid), context}, this, changeQuickRedirect, 1830149)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(processPid), context}, this, changeQuickRedirect, 1830149);
        }
        File dir = CIPStorageCenter.requestFilePath(context, dirName, null);
        // 目标进程pid对应的文件
        File receiveFile = new File(dir, String.valueOf(processPid));

        // For pid 4321 the result starts with the path of the file named 4321 and a newline. The
        // file's text is appended only if the file exists, so a missing file still yields the path
        // line.
        String result = new StringBuilder().append(receiveFile).append("\n").toString();
        if (receiveFile.exists()) {
            result = new StringBuilder(result).append(FileHelper.read(receiveFile.getAbsolutePath())).toString();
        }
        return result;
    }
}
