/*
 * Hands out the last cached location fix through a lazily created singleton. Fixes are read from
 * LocationCacheProxy and withheld when a permission guard check fails. getLocation and
 * getLocationOrRefresh both read the cache first; on a miss they have LocationCacheProxy update
 * its last location and then read once more. getLocation also takes millisecond timestamps of each
 * step and passes them with the fix to getLastCache. getCachedLocation is the single read path,
 * and every public method first hands the call to an installed PatchProxy redirect when there is
 * one.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CachedLocationProvider implements LocationProvider {
    /**
     * Created on first use by getInstance; volatile so the double-checked locking there publishes
     * a fully built object to other threads.
     */
    public static volatile CachedLocationProvider instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Result of the latest getCachedLocation call, including null when the cache was empty or the
     * check rejected the fix; overwritten on every read.
     */
    public volatile MtLocation cachedLocation;

    static {
        PaladinReporter.reportId(1186589314444408361L);
    }

    public static CachedLocationProvider getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10327165)) {
            return (CachedLocationProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10327165);
        }
        // The unlocked test skips the lock once the object exists; the locked test stops two
        // racing threads from each building one.
        if (instance == null) {
            synchronized (CachedLocationProvider.class) {
                if (instance == null) {
                    instance = new CachedLocationProvider();
                }
            }
        }
        return instance;
    }

    public final MtLocation getLocation(String str, Context context) {
        Object[] objArr = {str, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10498172)) {
            return (MtLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10498172);
        }
        // Timestamps are epoch milliseconds turned into strings, the form getLastCache takes them
        // in.
        String cacheReadStart = String.valueOf(System.currentTimeMillis());
        MtLocation cachedLocation = getCachedLocation(str);
        String cacheReadEnd = String.valueOf(System.currentTimeMillis());
        if (cachedLocation != null) {
            // A hit skips the refresh, so the three refresh timing slots get "-1".
            return getLocationWithTimings(str, context, cachedLocation, cacheReadStart, cacheReadEnd, "-1", "-1", "-1");
        }
        // Nothing cached: refresh the cache and read it again, recording the timings of each step.
        String refreshStart = String.valueOf(System.currentTimeMillis());
        LocationCacheProxy.getInstance().updateLastLocation(context);
        String refreshEnd = String.valueOf(System.currentTimeMillis());
        // The second read goes through getCachedLocation again, so the permission check also
        // applies to the refreshed fix and the result can still be null.
        return getLocationWithTimings(str, context, getCachedLocation(str), cacheReadStart, cacheReadEnd, refreshStart, refreshEnd, String.valueOf(System.currentTimeMillis()));
    }

    public final MtLocation getCachedLocation(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2539817)) {
            return (MtLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2539817);
        }
        MtLocation location = LocationCacheProxy.getInstance().getCachedLocation(str);
        // The guard is consulted only when LocationProxyManager has the permission check enabled;
        // otherwise the cached fix is returned as is.
        if (location != null && LocationProxyManager.getInstance().isPermissionChecked()) {
            IPermissionGuard createPermissionGuard = Privacy.createPermissionGuard();
            // With no guard available the fix is withheld, but the cache is left in place.
            if (createPermissionGuard == null) {
                location = null;
            } else if (createPermissionGuard.checkPermission(null, "Locate.once", "__checkOnly") != -13) {
                LocationCacheProxy.getInstance().clearLastLocation();
                location = null;
            }
        }
        this.cachedLocation = location;
        return location;
    }

    /**
     * Same cache, refresh, reread order as getLocation but without timings; returns null if the
     * refreshed cache is empty or rejected.
     */
    public final MtLocation getLocationOrRefresh(String str, Context context) {
        Object[] objArr = {str, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4021163)) {
            return (MtLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4021163);
        }
        MtLocation cachedLocation = getCachedLocation(str);
        if (cachedLocation != null) {
            return cachedLocation;
        }
        LocationCacheProxy.getInstance().updateLastLocation(context);
        return getCachedLocation(str);
    }

    public final MtLocation getLocationWithTimings(String str, Context context, MtLocation mtLocation, String str2, String str3, String str4, String str5, String str6) {
        Object[] objArr = {str, context, mtLocation, str2, str3, str4, str5, str6};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Forwards the fix and the five timestamp strings unchanged to
        // LocationCacheProxy.getLastCache, whose return value becomes the caller's result.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15710786) ? (MtLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15710786) : LocationCacheProxy.getInstance().getLastCache(str, context, mtLocation, str2, str3, str4, str5, str6);
    }
}
