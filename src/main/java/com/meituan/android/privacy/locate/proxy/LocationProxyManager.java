/*
 * Fixes, for the process, which location source and cached provider the privacy location code uses
 * and whether permission checks apply. It reads LocationCacheProxy's cache and permission-check
 * flags once, in the constructor. getInstance builds the single instance lazily with
 * double-checked locking, and the getters return what the constructor chose. initCache only passes
 * a context on to LocationCacheProxy.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.locate.DefaultLocationSource;
import com.meituan.android.privacy.locate.LocateLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

/**
 * Singleton that picks the source and provider once, at first getInstance, from LocationCacheProxy
 * flags; later flag changes do not reach this instance.
 */
public final class LocationProxyManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the unlocked check in getInstance never sees a reference to a half-built
     * instance.
     */
    public static volatile LocationProxyManager instance;
    public boolean permissionChecked;
    public LocationSource source;
    public CachedLocationProvider provider;

    static {
        PaladinReporter.reportId(-2027836108992717755L);
        instance = null;
    }

    public static LocationProxyManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the dispatched result is returned
        // and the body below is skipped; the same check opens the constructor and initCache.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12034136)) {
            return (LocationProxyManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12034136);
        }
        if (instance == null) {
            synchronized (LocationProxyManager.class) {
                // Checked again under the lock so two threads racing on first use build only one
                // instance.
                if (instance == null) {
                    instance = new LocationProxyManager();
                }
            }
        }
        return instance;
    }

    public LocationProxyManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 114056)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 114056);
            return;
        }
        this.permissionChecked = true;
        boolean isCacheEnabled = LocationCacheProxy.getInstance().isCacheEnabled();
        // Decides whether CachedLocationProvider consults the permission guard.
        this.permissionChecked = LocationCacheProxy.getInstance().isPermissionCheckEnabled();
        // With the cache flag on, the cached source and provider are used; with it off, the
        // default source and a null provider. For example, cache false and permission true give
        // DefaultLocationSource, no provider and permissionChecked true.
        this.source = isCacheEnabled ? CachedLocationSource.getInstance() : DefaultLocationSource.getInstance();
        // Without the cache the provider is null, so getProvider callers must handle null.
        this.provider = isCacheEnabled ? CachedLocationProvider.getInstance() : null;
        // Statics live per process, so the process name tells which process made this choice.
        LocateLogger.log("isHornEnabled:" + isCacheEnabled + ", permissionCheck:" + this.permissionChecked + " processName:" + ProcessUtils.getCurrentProcessName());
    }

    public static void initCache(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2139126)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2139126);
        } else {
            // Only hands the context to LocationCacheProxy; nothing here is built.
            LocationCacheProxy.setContext(context);
        }
    }

    public final LocationProvider getProvider() {
        return this.provider;
    }

    public final LocationSource getSource() {
        return this.source;
    }

    public final boolean isPermissionChecked() {
        return this.permissionChecked;
    }
}
