/*
 * Holds process-wide setup state for the storage layer: the application context, the clean-policy
 * listeners, their flags and the user type. initialize runs its work at most once successfully,
 * under the class lock with a double check on initialized, applying the config, preparing
 * directories and starting MMKV. applyConfig copies the config's policies into shared volatile
 * listener fields, and the event methods forward to those listeners only while setEnabled has
 * turned enabled on. setUserType and getUserType share initLock, and a changed user type resets
 * StorageCleaner.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CIPStorageSetup {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean autoCleanFlag = true;
    public static volatile CacheListener cacheListener;
    public static volatile Context appContext = null;
    public static boolean enabled;
    public static boolean enabledFlag;
    /**
     * Guards only userType; initialize and applyConfig lock on the class object instead.
     */
    public static final Object initLock = new Object();
    public static volatile boolean initialized = false;
    public static volatile EventListener eventListener;
    public static volatile FileListener fileListener;
    public static volatile PathListener pathListener;
    public static String userType;

    public static void initialize(Context context, CleanStrategyConfig cleanStrategyConfig) {
        Object[] objArr = {context, cleanStrategyConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9850006)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9850006);
        } else if (!initialized) {
            // A null context is accepted only if appContext was already set; with neither present
            // a CIPRuntimeException with code 1 is thrown.
            if (context != null || appContext != null) {
                synchronized (CIPStorageSetup.class) {
                    // The re-check inside the lock stops two callers that both passed the unlocked
                    // check from starting storage twice.
                    if (!initialized) {
                        try {
                            if (appContext == null) {
                                // The application context is kept in the static field where
                                // available; the given context is stored only when
                                // getApplicationContext returns null.
                                appContext = context.getApplicationContext();
                                if (appContext == null) {
                                    appContext = context;
                                }
                            }
                            // Passing true makes a null config fall back to a default-built one,
                            // so the listeners are set before directories and MMKV start.
                            applyConfig(cleanStrategyConfig, true);
                            DirectoryHelper.init(appContext);
                            // Stays false when MMKV.start() returns false or anything throws, so a
                            // later call tries again.
                            initialized = MMKV.start();
                            if (initialized) {
                                // 冷启动时机: the idle clean manager starts with the storage
                                IdleTaskManager.getInstance().onStartup();
                            }
                        } catch (Throwable unused) {
                            initialized = false;
                        }
                    }
                }
                return;
            }
            throw new CIPRuntimeException((short) 1);
        }
    }

    public static void applyConfig(CleanStrategyConfig cleanStrategyConfig, boolean z) {
        Object[] objArr = {cleanStrategyConfig, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12850492)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12850492);
            return;
        }
        // With z false a null config changes nothing and the current listeners remain; with z true
        // it is replaced by a default-built config.
        if (cleanStrategyConfig == null) {
            if (!z) {
                return;
            }
            cleanStrategyConfig = new CleanStrategyConfig.Builder().build();
        }
        synchronized (CIPStorageSetup.class) {
            enabledFlag = cleanStrategyConfig.enabled;
            cacheListener = cleanStrategyConfig.agePolicy;
            eventListener = cleanStrategyConfig.countPolicy;
            pathListener = cleanStrategyConfig.cleanPolicy;
            // fileListener is assigned only while it is still null, so a later config cannot
            // replace it; DefaultFileListener is used when the config has no sizePolicy.
            if (fileListener == null) {
                FileListener fileListener2 = cleanStrategyConfig.sizePolicy;
                if (fileListener2 == null) {
                    fileListener2 = new DefaultFileListener();
                }
                fileListener = fileListener2;
            }
        }
    }

    /**
     * This flag, not the enabledFlag copied from the config, is what onFileEvent and
     * reportCacheEvent check.
     */
    public static void setEnabled(boolean z) {
        enabled = z;
    }

    public static void onFileEvent(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5373608)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5373608);
            return;
        }
        // Dropped silently while disabled or before any config has supplied a countPolicy.
        if (enabled && eventListener != null) {
            eventListener.onEvent();
        }
    }

    // Reports with the parent directory name of the given path
    public static void reportPathEvent(String str, String str2, String str3, long j) {
        Object[] objArr = {str, str2, str3, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7376809)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7376809);
        } else if (TextUtils.isEmpty(str2)) {
            reportCacheEvent(str, str2, str3, j);
        } else {
            // Takes the second-to-last segment, e.g. "a/cache/f.bin" splits into three parts and
            // reports "cache"; a path without "/" has one part and nothing is reported.
            String[] split2 = str2.split("/");
            if (split2.length >= 2) {
                reportCacheEvent(str, split2[split2.length - 2], str3, j);
            }
        }
    }

    public static void reportCacheEvent(String str, String str2, String str3, long j) {
        Object[] objArr = {str, str2, str3, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4127134)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4127134);
        } else if (enabled && cacheListener != null) {
            cacheListener.onCacheEvent();
        }
    }

    public static void setUserType(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8702069)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8702069);
            return;
        }
        synchronized (initLock) {
            // Setting the same value again is a no-op; a new value first resets StorageCleaner and
            // is then stored, both inside the lock.
            if (TextUtils.equals(str, userType)) {
                return;
            }
            StorageCleaner.reset();
            userType = str;
        }
    }

    public static String getUserType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 799389)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 799389);
        }
        synchronized (initLock) {
            // TextUtils.isEmpty also covers null, so callers get "user" rather than null or an
            // empty string.
            if (TextUtils.isEmpty(userType)) {
                return "user";
            }
            return userType;
        }
    }
}
