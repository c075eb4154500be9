/*
 * Owns the download cache directory and sweeps old files out of it. The constructor resolves the
 * directory through CIPStorageCenter and creates it if missing, and scheduleCleanup then starts a
 * background thread that runs cleanStaleFiles. A sweep runs at most once per two days, tracked by
 * a timestamp in CIPStorageCenter preferences, and deletes entries last modified more than five
 * days ago. The sweep and getTempFile hold the same monitor, so no temporary path is handed out
 * while the directory is being scanned.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.RetrofitLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 用于清理过期的无用的下载文件
 * 1. 初始化时创建文件保存的目录
 * 2. 清理目录下比较久远(5天前)的文件(最后修改日期比较久远)
 * 3. 获取临时文件时加上特定的后缀名
 * 4. 清理在子线程中执行，目录操作在此对象上同步
 */
public final class StaleFileCleaner {

    public static ChangeQuickRedirect changeQuickRedirect;

    static final long STALE_FILE_PERIOD = TimeUnit.DAYS.toMillis(5); // 5天前的文件视为过期
    private static final long MIN_CLEAN_PERIOD = TimeUnit.DAYS.toMillis(2); // 两次清理的最小间隔为两天
    private static final String SAVE_FILE_DIR = "retrofit_download"; // 文件存放的目录

    public Context context;
    public File cacheDir;
    public RetrofitLog.Logger callback; // 日志回调

    public StaleFileCleaner(Context context, RetrofitLog.Logger callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 236382)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 236382);
            return;
        }
        this.context = context;
        cacheDir = CIPStorageCenter.requestFilePath(context, "mtplatform", SAVE_FILE_DIR, StorageOption.DEFAULT);
        // If mkdirs fails, construction still completes; cleanStaleFiles then returns early and
        // getTempFile returns null.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        this.callback = callback;
    }

    // 清理过期文件
    public static void cleanStaleFiles(StaleFileCleaner self) {
        if (PatchProxy.isSupport(new Object[0], self, changeQuickRedirect, 1823868)) {
            PatchProxy.accessDispatch(new Object[0], self, changeQuickRedirect, 1823868);
            return;
        }
        if (!self.cacheDir.exists() || !self.cacheDir.isDirectory()) {
            return;
        }
        long beforeTime = getPreferences(self.context).getLong("download_last_clean_time", 0);
        // Example: a clean 47 hours ago gives 47 h ≤ 48 h, so nothing happens, while at 49 hours
        // the sweep proceeds. A missing timestamp reads as 0 and lets the sweep run.
        if (System.currentTimeMillis() - beforeTime <= MIN_CLEAN_PERIOD) {
            return; // 距离上次清理时间不超过两天，不进行清理
        }
        // Deletion runs under this object's monitor, the one getTempFile also holds.
        synchronized (self) {
            File[] staleFiles = self.cacheDir.listFiles();
            if (staleFiles != null && staleFiles.length > 0) {
                self.log("delete stale file list size: " + staleFiles.length);
                for (File staleFile : staleFiles) {
                    if (staleFile != null && staleFile.exists()) {
                        long lastModifyTime = staleFile.lastModified();
                        long timeDelta = System.currentTimeMillis() - lastModifyTime;
                        // lastModified() returns 0 when the time is unavailable, and such entries
                        // are kept. Example: a file modified six days ago has a delta above the
                        // five-day threshold and is deleted.
                        if (lastModifyTime > 0 && timeDelta > STALE_FILE_PERIOD) {
                            // 距离修改时间大于5天，则认为此部分文件是过期文件
                            staleFile.delete();
                            self.log("delete stale file: " + staleFile.getPath());
                        }
                    }
                }
            }
            // The timestamp is written even when the directory was empty, so the next sweep still
            // waits two days.
            getPreferences(self.context).setLong("download_last_clean_time", System.currentTimeMillis());
        }
    }

    // 获取临时文件
    public final synchronized File getTempFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, 14678808)) {
            return (File) PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, 14678808);
        }
        if (cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory()) {
            return null;
        }
        // Example: fileName "abc" yields cacheDir/abc.tmp. Null comes back when the directory is
        // unavailable, so callers must check for it.
        return new File(cacheDir, fileName + ".tmp");
    }

    public final void log(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 2191758)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 2191758);
            return;
        }
        if (callback != null) {
            callback.log(message);
        }
    }

    //启动线程，清理过期文件
    public final void scheduleCleanup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13114776)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13114776);
            return;
        }
        // A separate thread keeps the directory scan out of the DefaultDownloader constructor; any
        // error is printed and dropped.
        Jarvis.newThread("rt-downloader-rsf", new Runnable() {
            @Override
            public void run() {
                try {
                    log("tryRemoveStaleFile...");
                    StaleFileCleaner.cleanStaleFiles(StaleFileCleaner.this);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).start();
    }

    public static CIPStorageCenter getPreferences(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10870488)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10870488);
        }
        // The same preference store serves both the read and the write of
        // download_last_clean_time.
        return CIPStorageCenter.instance(context, "mtplatform", 2);
    }

}
