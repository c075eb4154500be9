/*
 * Keeps the latest GPS fix in memory and also writes it, encoded by GearsInfoCodec, under
 * "last_loc_locate" in two SharedPreferences stores: a private one and a multi-process one.
 * saveLocation filters the fix, re-reads the privacy switches and updates memLocation and
 * LocationCacheConfig. It then starts a background write, but only when more than 15 seconds have
 * passed since the last one was started. getBestLocation decodes both stores and keeps the one
 * with the later time. In load-once mode it reads disk only while needsRefresh is set; the flag
 * starts true and requestRefresh sets it again.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.BlacklistFilter;
import com.meituan.android.common.locate.util.LocatePrefsUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定位缓存工具类
 */
public final class LocationCacheUtils {

    /**
     * Created lazily by getLocatePrefs; volatile so the double-checked locking there sees a fully
     * published instance.
     */
    public static volatile SharedPreferences locatePrefs;
    public static volatile SharedPreferences multiProPrefs;
    /**
     * SystemClock.elapsedRealtime value from the last time a write thread was started; it is used
     * only for the 15-second throttle.
     */
    public static long lastSaveTime = 0L;

    /**
     * Re-read from "privacy_horn_config" on each accepted saveLocation call and default to true
     * when the keys are absent; they decide which stores the background write touches.
     */
    public static volatile boolean multiProEnabled = true;
    public static volatile boolean privateProEnabled = true;

    public static volatile MtLocation memLocation = null;
    /**
     * Starts true, so the first load-once call to getBestLocation reads both stores.
     */
    public static AtomicBoolean needsRefresh = new AtomicBoolean(true);

    /**
     * 保存定位到缓存
     *
     * @param info  : 定位
     * @param isGpsLocate
     */
    public static void saveLocation(MtLocationInfo info, boolean isGpsLocate) {
        // Only GPS fixes are cached; other fixes leave memory and disk untouched.
        if (!isGpsLocate) {
            return;
        }
        if (info == null || info.location == null) {
            return;
        }
        // 更新隐私开关
        SharedPreferences sharedPreferences = LocatePrefsUtils.getSharedPreferences("privacy_horn_config");
        // When the config store is missing, the switches keep their previous values.
        if (sharedPreferences == null) {
            LogUtils.log("LocationCacheUtils updatePrivacyConfig sp is null processName:" + ProcessUtils.getCurrentProcessName());
        } else {
            multiProEnabled = sharedPreferences.getBoolean("enable_multi_pro_sp", true);
            privateProEnabled = sharedPreferences.getBoolean("enable_private_pro_sp", true);
        }

        final MtLocation location = info.location;
        if (!BlacklistFilter.getInstance().isLocationAllowed(location)) {
            return;
        }
        // Identity comparison: only the very same object skips the update, not an equal copy.
        if (LocationCacheConfig.getInstance().getLastLocation() == location) {
            LogUtils.log("LocationCacheUtils location is the same as memCache");
            return;
        }
        LocationUtils.normalizeLocation(location);

        // Memory is updated before the throttle check, so it stays current even when the disk
        // write is skipped.
        memLocation = new MtLocation(info.location);

        LocationCacheConfig.getInstance().setLastLocation(new MtLocation(info.location));

        // Example: last write started at 100000 ms; a call at 110000 gives 10000 and skips the
        // write, while a call at 116000 gives 16000 > 15000 and writes.
        if (SystemClock.elapsedRealtime() - lastSaveTime > 15000L) {
            ThreadCenter.newThread(new Runnable() {
                @Override
                public void run() {
                    if (privateProEnabled) {
                        // 写入自己的缓存
                        try {
                            LogUtils.log("LocationCacheUtils updateLocation2Sp");
                            getLocatePrefs(AppContext.getContext()).edit().putString("last_loc_locate", GearsInfoCodec.encode(location)).apply();
                        } catch (Exception e) {
                            Logger.log("LocationCacheUtils saveLocation2Sp Exception: " + Log.getStackTraceString(e));
                        }
                    }

                    if (multiProEnabled) {
                        // 写入公共缓存
                        try {
                            LogUtils.log("LocationCacheUtils saveLocation2MultiProSp");
                            SharedPreferences.Editor defaultPrefs = null;
                            // getDefaultMultiProPrefs returns null when AppContext has no context,
                            // so the editor stays null and nothing is written.
                            if (getDefaultMultiProPrefs() != null) {
                                defaultPrefs = getDefaultMultiProPrefs().edit();
                            }
                            if (defaultPrefs != null) {
                                defaultPrefs.putString("last_loc_locate", GearsInfoCodec.encode(location)).apply();
                            }
                        } catch (Exception e) {
                            Logger.log("LocationCacheUtils saveLocation2MultiProSp Exception: " + Log.getStackTraceString(e));
                        }
                    }
                }
            }, "last_loc_thread").start();
            // Stamped when the thread starts, not when it finishes, so a failed write still blocks
            // the next one for 15 seconds.
            lastSaveTime = SystemClock.elapsedRealtime();
        }
    }

    @WorkerThread
    public static MtLocation getBestLocation(Context context) {
        if (LocationCacheConfig.getInstance().isOnlyLoadSpOnce()) {
            if (needsRefresh.get()) { // 首次进入 或者使用者明确需要刷新缓存
                MtLocation aLocation = loadLocateCache(context);
                MtLocation bLocation = loadMultiProCache(context);
                MtLocation current = memLocation;
                // Example: a.time=500, b.time=300, current.time=600 keeps current; with
                // current.time=400 memLocation becomes a. On a tie the b branch runs.
                if (isNewer(aLocation, bLocation)) { // 选择更新的一个缓存
                    if (!isNewer(current, aLocation)) {
                        memLocation = aLocation;
                    }
                } else if (!isNewer(current, bLocation)) {
                    memLocation = bLocation;
                }
                // Cleared after the merge, so later calls return memLocation without disk reads
                // until requestRefresh.
                needsRefresh.set(false);
            }
            return memLocation;
        } else {
            // Without load-once mode, every call decodes both stores and ignores memLocation.
            MtLocation aLocation = loadLocateCache(context);
            MtLocation bLocation = loadMultiProCache(context);
            if (isNewer(aLocation, bLocation)) {
                return aLocation;
            } else {
                return bLocation;
            }
        }
    }

    public static void requestRefresh() {
        needsRefresh.set(true);
    }

    /**
     * A null location counts as time -1. Equal times return false, so ties go to the second
     * argument.
     */
    public static boolean isNewer(MtLocation aLocation, MtLocation bLocation) {
        long aTime = aLocation == null ? -1L : aLocation.getTime();
        long bTime = bLocation == null ? -1L : bLocation.getTime();
        if (aTime <= bTime) {
            LogUtils.log("LocationCacheUtils location is older than bTime");
            return false;
        }
        return true;
    }

    public static SharedPreferences getLocatePrefs(Context context) {
        if (context == null) {
            return null;
        }
        // Double-checked locking creates the store once per process; context is only null-checked
        // and not passed on.
        if (locatePrefs == null) {
            synchronized (LocationCacheUtils.class) {
                if (locatePrefs == null) {
                    locatePrefs = LocatePrefsUtils.getSharedPreferences("locate_cache");
                }
            }
        }
        return locatePrefs;
    }

    public static SharedPreferences getMultiProPrefs(Context context) {
        if (context == null) {
            return null;
        }
        if (multiProPrefs == null) {
            synchronized (LocationCacheUtils.class) {
                if (multiProPrefs == null) {
                    multiProPrefs = LocatePrefsUtils.getSharedPreferences("multi_pro_locate_cache");
                }
            }
        }
        return multiProPrefs;
    }

    /**
     * 从缓存读取locate的定位
     */
    @WorkerThread
    public static MtLocation loadLocateCache(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }

        // A null context becomes the application context here, so a null result comes only from
        // the store lookup.
        SharedPreferences sp = getLocatePrefs(context);
        if (sp == null) {
            return null;
        }
        String str = sp.getString("last_loc_locate", "");
        return GearsInfoCodec.decode(str);
    }

    /**
     * 从缓存读取 公共库的定位
     */
    @WorkerThread
    public static MtLocation loadMultiProCache(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }

        SharedPreferences sp = getMultiProPrefs(context);
        if (sp == null) {
            return null;
        }
        String str = sp.getString("last_loc_locate", "");
        return GearsInfoCodec.decode(str);
    }

    /**
     * Uses the application context, so it needs no caller context and works from the write thread.
     */
    public static SharedPreferences getDefaultMultiProPrefs() {
        return getMultiProPrefs(AppContext.getContext());
    }
}
