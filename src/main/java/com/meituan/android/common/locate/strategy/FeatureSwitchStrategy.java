/*
 * Provides a lazily created shared instance that reports whether a feature is on. Unless a patch
 * is installed, isEnabled answers true.
 */
package com.meituan.android.common.locate.strategy;

import com.meituan.android.common.locate.provider.LocateConfig;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public final class FeatureSwitchStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the unlocked first check in getInstance never sees a partly constructed object.
     */
    public static volatile FeatureSwitchStrategy sharedInstance;
    public ConcurrentHashMap switches;

    static {
        PaladinReporter.reportId(4030753730071128582L);
    }

    public FeatureSwitchStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10892055)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10892055);
            return;
        }
        // A ConcurrentHashMap rejects null keys and values, so every entry added here must be
        // non-null.
        this.switches = new ConcurrentHashMap();
    }

    public static FeatureSwitchStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12415263)) {
            return (FeatureSwitchStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12415263);
        }
        // Only the first caller to find the field still null inside the lock builds the instance.
        // Later callers take the fast path without locking.
        if (sharedInstance == null) {
            synchronized (FeatureSwitchStrategy.class) {
                if (sharedInstance == null) {
                    sharedInstance = new FeatureSwitchStrategy();
                }
            }
        }
        return sharedInstance;
    }

    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // With a patch installed, the dispatched Boolean is unboxed and returned in place of the
        // fixed answer below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10758677)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10758677)).booleanValue();
        }
        ChangeQuickRedirect locateConfigRedirect = LocateConfig.changeQuickRedirect;
        return true;
    }
}
