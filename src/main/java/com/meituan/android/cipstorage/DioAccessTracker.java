/*
 * Keeps the time dio access tracking began, persisted in the "cips.dio.access" CIPStorageCenter
 * channel, and uses it with per-file access times to compute file and app ages in whole days for
 * cleaning. The constructor loads or seeds that first-access time, and both age methods depend on
 * it. checkAndUpdateLastAccess throttles writes of a separate last-access timestamp to at most
 * once per 12 hours (43200000 ms) unless forced.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.system.ErrnoException;
import android.system.Os;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.dio.DioFormat;
import com.meituan.dio.utils.DioFileUtils;

import java.io.File;

@RequiresApi(api = Build.VERSION_CODES.O)
/**
 * 记录dio的整体访问历史，用于计算清理时的文件访问时长
 */
public final class DioAccessTracker {

    public long firstAccessTime;
    public Context context;
    public Gson gson;
    public CIPStorageCenter storage;

    public DioAccessTracker(Context ctx) {
        this.gson = new Gson();
        this.context = ctx;
        storage = CIPStorageCenter.instance(ctx, "cips.dio.access");
        // A stored value of zero or less, including the -1 default when nothing is stored, means
        // there is no record. In that case the current time is written and is read back on later
        // constructions.
        firstAccessTime = storage.getLong("cips.dio.access_first", -1);
        if (firstAccessTime <= 0) {
            firstAccessTime = System.currentTimeMillis();
            storage.setLong("cips.dio.access_first", firstAccessTime);
        }
    }

    public static long getLastAccessTimeMillis(File file){
        long atime;
        // 通过 stat 获取访问时间，失败时退回到修改时间
        try {
            final String filepath = file.getAbsolutePath();
            // st_atime is in seconds, which is why the result is multiplied by 1000. If stat
            // throws, the method falls back to the last-modified time, which is already in
            // milliseconds.
            android.system.StructStat stack = Os.stat(filepath);
            atime = stack.st_atime;  // 访问时间
            return atime * 1000L;
        } catch (ErrnoException e) {
            CIPSLogger.getInstance().log("getLastAccessTimeMillis error", e.getMessage());
            e.printStackTrace();
        }
        return file.lastModified();
    }

    public int getFileAgeDays(File file) {
        long lastAccessTime = getLastAccessTimeMillis(file);
        // A file last accessed before tracking began is treated as just accessed, so its age is 0
        // days, and DioFileUtils.updateAccessTime is called on it.
        if (lastAccessTime < firstAccessTime || firstAccessTime <= 0) {
            // 文件比app自己整体访问跟踪记录还要早，按当前时间计算
            lastAccessTime = System.currentTimeMillis();
            // 写入一下 last access
            DioFileUtils.updateAccessTime(file);
        }
        long time = System.currentTimeMillis();
        long duration = time - lastAccessTime;
        // Integer division truncates to whole days, so 47 hours gives 1 day.
        return (int) (duration / 86400000L);
    }

    public int getAppAgeDays() {
        if (firstAccessTime <= 0) {
            return 0;
        }
        long duration = System.currentTimeMillis() - firstAccessTime;
        return (int) (duration / 86400000L);
    }

    /**
     * Writes now and returns true when forced, when no timestamp is stored yet, or when at least
     * 12 hours have passed. Otherwise it returns false without writing.
     */
    public boolean checkAndUpdateLastAccess(boolean force) {
        long last = storage.getLong("cips.dio.access.last.ts", 0);
        long now = System.currentTimeMillis();
        //以下是防止高频写该记录
        if (force || last == 0 || (now - last) >= 43200000L) {
            storage.setLong("cips.dio.access.last.ts", now);
            return true;
        }
        return false;
    }

    public static boolean isDioFile(File file) {
        return file.getName().endsWith(".dio") || DioFormat.isDioArchive(file);
    }
}
