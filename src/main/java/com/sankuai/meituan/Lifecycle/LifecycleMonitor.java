/*
 * Provides one shared ActivityTracker, created lazily by getInstance with double-checked locking.
 * It reports lifecycle events only after being registered with
 * Application.registerActivityLifecycleCallbacks, which getInstance does not do.
 */
package com.sankuai.meituan.Lifecycle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 页面生命周期观察者，注意前后台回调基于当前Activity判断，当前Fragment不会影响。
 * 使用方式：LifecycleMonitor.getInstance().addListener(foregroundListener);
 */
public final class LifecycleMonitor extends ActivityTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1599382917143208643L);
    }

    /**
     * volatile makes a fully constructed instance visible to threads that pass the unlocked null
     * check.
     */
    public static volatile LifecycleMonitor instance;

    public static LifecycleMonitor getInstance() {
        ChangeQuickRedirect changeQuickRedirect = LifecycleMonitor.changeQuickRedirect;
        int i = 10720998;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, i)) {
            return ((LifecycleMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, i));
        }

        if (instance == null) {
            synchronized (LifecycleMonitor.class) {
                // The check is repeated under the lock so that two racing callers create only one
                // instance.
                if (instance == null) {
                    instance = new LifecycleMonitor();
                }
            }
        }
        return instance;
    }
}
