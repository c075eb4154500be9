/*
 * Location access interface whose permission tags sit on individual methods rather than on the
 * interface. Reading the last location, requesting or removing updates, GPS status and GNSS
 * registration are tagged Locate.once. Provider checks and removing GPS or GNSS status listeners
 * carry no tag.
 */
package com.meituan.android.privacy.interfaces;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

public interface LocationManagerWrapper {
    boolean isProviderEnabled(@NonNull String provider);

    @Nullable
    @RequiresPermission("Locate.once")
    Location getLastKnownLocation(String provider);

    @RequiresPermission("Locate.once")
    void requestLocationUpdates(@NonNull String provider, long minTime, float minDistance, @NonNull LocationListener listener, Looper looper);

    @RequiresPermission("Locate.once")
    void removeUpdates(LocationListener listener);

    @RequiresPermission("Locate.once")
    boolean addGpsStatusListener(GpsStatus.Listener listener);

    @RequiresPermission("Locate.once")
    GpsStatus getGpsStatus();

    void removeGpsStatusListener(GpsStatus.Listener listener);

    /**
     * GNSS status needs API 24; unregister with the same callback instance that was registered.
     */
    @RequiresApi(api = 24)
    @RequiresPermission("Locate.once")
    void registerGnssStatusCallback(@NonNull GnssStatus.Callback callback);

    @RequiresApi(api = 24)
    void unregisterGnssStatusCallback(@NonNull GnssStatus.Callback callback);
}
