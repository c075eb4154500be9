/*
 * Serves location fixes to a LocationCallback through a lazily created singleton, judging
 * freshness per request. getLocation checks LocationCacheProxy's in-memory fix and passes it on
 * while it is within the caller's age limit. Otherwise readLocationAsync reads LocationDiskCache
 * on a background thread and reports whether that fix is missing or stale. saveLocation starts a
 * LocationReportTask for new valid fixes, at most once every three seconds. The paths share
 * firstRequest, which lets an early main-process miss answer at once, and randomOffset, which
 * stretches the 15-minute limit.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.common.locate.cache.LocationDiskCache;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.locate.DefaultLocationSource.LocationCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Random;

public final class CachedLocationSource implements LocationSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile CachedLocationSource instance;
    /**
     * Epoch milliseconds of the last write that saveLocation started; zero at first, so the first
     * new valid fix passes the three-second throttle.
     */
    public long lastWriteTime;
    /**
     * Compared by reference in saveLocation, so only the very same object counts as a repeat; an
     * equal but distinct fix is handled again.
     */
    public MtLocation lastLocation;
    /**
     * True until saveLocation accepts a fix or getLocation uses it up on a main-process miss.
     */
    public boolean firstRequest;
    /**
     * Extra milliseconds, 0 to 299999, added to a 900000 ms limit in isExpired; redrawn whenever a
     * fix is found expired under that limit.
     */
    public long randomOffset;

    static {
        PaladinReporter.reportId(3031958440212303422L);
    }

    public CachedLocationSource() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11400069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11400069);
            return;
        }
        this.firstRequest = true;
        this.randomOffset = new Random().nextInt(300000);
    }

    @NonNull
    public static CachedLocationSource getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10238254)) {
            return (CachedLocationSource) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10238254);
        }
        if (instance == null) {
            synchronized (CachedLocationSource.class) {
                if (instance == null) {
                    instance = new CachedLocationSource();
                }
            }
        }
        return instance;
    }

    @Override
    public final void saveLocation(Context context, MtLocation mtLocation) {
        Object[] objArr = {context, mtLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7297700)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7297700);
        } else if (LocationUtils.isValidLatLon((Object) mtLocation)) {
            if (this.lastLocation == mtLocation) {
                return;
            }
            this.lastLocation = mtLocation;
            this.firstRequest = false;
            if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 13070944)) {
                PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 13070944);
            } else if (System.currentTimeMillis() - this.lastWriteTime < 3000) {
            } else {
                // Reached only when at least 3000 ms have passed since the last started write; a
                // sooner fix stays in lastLocation but is not written. Example: a write started at
                // t=10000 blocks others until t=13000. The timestamp is set before the thread
                // starts, so the wait counts from the start.
                this.lastWriteTime = System.currentTimeMillis();
                Jarvis.newThread("privacy-location-write-locate", new LocationReportTask(mtLocation)).start();
            }
        }
    }

    @Override
    public final void getLocation(String str, Context context, boolean z, long j, @NonNull LocationCallback locationCallback) {
        Object[] objArr = {str, context, new Byte(z ? (byte) 1 : (byte) 0), new Long(j), locationCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3594574)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3594574);
            return;
        }
        // j is the maximum age in milliseconds passed on to isExpired.
        MtLocation locationForProvider = LocationCacheProxy.getInstance().getLocationForProvider(str);
        if (locationForProvider != null) {
            if (isExpired(locationForProvider.getTime(), j)) {
                readLocationAsync(context, j, locationCallback);
                return;
            } else {
                locationCallback.onLocationResult(locationForProvider, false);
                return;
            }
        }
        // Only a main-process miss while firstRequest is still true gets an immediate null with
        // the flag true; other misses read the disk cache.
        if (ProcessUtils.isMainProcess(context) && this.firstRequest) {
            this.firstRequest = false;
            locationCallback.onLocationResult((MtLocation) null, true);
        } else {
            readLocationAsync(context, j, locationCallback);
        }
    }

    /**
     * Age is now minus the fix time j, and the fix is expired when the age is negative or above
     * the limit j2. Example: limit 900000 plus offset 120000 gives 1020000; age 1000000 passes,
     * while age 1100000 expires and redraws the offset.
     */
    public final boolean isExpired(long j, long j2) {
        boolean z;
        boolean z2 = true;
        Object[] objArr = {new Long(j), new Long(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3008441)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3008441)).booleanValue();
        }
        // The 15-minute interval gets a random extra delay of up to 5 minutes.
        if (j2 == 900000) {
            j2 += this.randomOffset;
            z = true;
        } else {
            z = false;
        }
        long currentTimeMillis = System.currentTimeMillis() - j;
        if (currentTimeMillis <= j2 && currentTimeMillis >= 0) {
            z2 = false;
        }
        if (z && z2) {
            this.randomOffset = new Random().nextInt(300000);
        }
        return z2;
    }

    /**
     * The callback runs on the new thread, not the caller's; a stale disk fix is still passed,
     * with the flag set true, as it is for no fix at all.
     */
    public final void readLocationAsync(final Context context, final long j, final LocationCallback locationCallback) {
        Object[] objArr = {context, new Long(j), locationCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5227465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5227465);
        } else {
            Jarvis.newThread("privacy-location-read-locate", new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    MtLocation mtLocation;
                    LocationCacheProxy locationCacheProxy = LocationCacheProxy.getInstance();
                    Context context2 = context;
                    Object[] objArr2 = {context2};
                    ChangeQuickRedirect changeQuickRedirect3 = LocationCacheProxy.changeQuickRedirect;
                    // A redirect installed on LocationCacheProxy replaces the disk read here.
                    if (PatchProxy.isSupport(objArr2, locationCacheProxy, changeQuickRedirect3, 6418924)) {
                        mtLocation = (MtLocation) PatchProxy.accessDispatch(objArr2, locationCacheProxy, changeQuickRedirect3, 6418924);
                    } else {
                        mtLocation = LocationDiskCache.getInstance().readLocation(context2);
                    }
                    boolean z = true;
                    if (mtLocation != null && !CachedLocationSource.this.isExpired(mtLocation.getTime(), j)) {
                        z = false;
                    }
                    locationCallback.onLocationResult(mtLocation, z);
                }
            }).start();
        }
    }
}
