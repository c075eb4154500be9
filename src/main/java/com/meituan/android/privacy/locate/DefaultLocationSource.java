/*
 * Supplies a location from the platform's last known fixes, read through
 * Privacy.createLocationManager for the token. It reports the result once, synchronously, to the
 * callback, along with whether a new lookup is needed. saveLocation keeps nothing, so every
 * request reads the system again.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.interfaces.LocationManagerWrapper;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.locate.proxy.LocationSource;

/**
 * Location source without a cache: the system's last known fix through the guarded location
 * manager.
 */
public final class DefaultLocationSource implements LocationSource {
    private static final DefaultLocationSource INSTANCE = new DefaultLocationSource();

    /** fix: null when none; needRefresh: true when the caller should locate anew. */
    public interface LocationCallback {
        void onLocationResult(MtLocation fix, boolean needRefresh);
    }

    public static DefaultLocationSource getInstance() {
        return INSTANCE;
    }

    @Override
    public void saveLocation(Context context, MtLocation mtLocation) {
    }

    @Override
    public void getLocation(String token, Context context, boolean firstRequest, long maxAge, LocationCallback callback) {
        LocationManagerWrapper manager = Privacy.createLocationManager(context, token);
        Location best = null;
        if (manager != null) {
            // Keeps the newer of the GPS and network fixes. For example, a GPS fix at time 1000
            // and a network fix at 1500 picks the network fix.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        }
        // A maxAge of zero or below accepts a fix of any age. With maxAge 60000, a fix 90000 ms
        // old sets needRefresh. Having no fix at all also sets it.
        boolean fresh = best != null && (maxAge <= 0 || System.currentTimeMillis() - best.getTime() <= maxAge);
        // The callback runs on the calling thread before getLocation returns.
        callback.onLocationResult(best == null ? null : new MtLocation(best), !fresh);
    }
}
