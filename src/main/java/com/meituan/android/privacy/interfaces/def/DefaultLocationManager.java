/*
 * Wraps the system LocationManager so a null context, a missing permission or a bad provider name
 * give null or false from reads and make requests do nothing. The GPS status calls also catch
 * UnsupportedOperationException alongside SecurityException. unregisterGnssStatusCallback is the
 * one call that catches nothing.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.LocationManagerWrapper;

/**
 * Default LocationManagerWrapper over the system LocationManager; without the location
 * permission reads give null/false and requests are dropped.
 */
public final class DefaultLocationManager implements LocationManagerWrapper {
    public final LocationManager locationManager;
    public final String bid;

    public DefaultLocationManager(Context context, String bid) {
        // A null context leaves the manager null, and every method checks for it before use.
        this.locationManager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.bid = bid;
    }

    @Override
    public boolean isProviderEnabled(String provider) {
        // Not in a try, so a null provider name makes the platform throw IllegalArgumentException.
        return locationManager != null && locationManager.isProviderEnabled(provider);
    }

    @Override
    public Location getLastKnownLocation(String provider) {
        try {
            // IllegalArgumentException covers an unknown or null provider, and SecurityException
            // covers a missing location permission. Both give null.
            return locationManager == null ? null : locationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        try {
            if (locationManager != null) {
                // Failures are silent. The listener simply never receives updates, and there is no
                // return value to detect it.
                locationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
    }

    @Override
    public void removeUpdates(LocationListener listener) {
        // The null-listener check is there because the platform throws when removeUpdates is given
        // null.
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean addGpsStatusListener(GpsStatus.Listener listener) {
        try {
            return locationManager != null && locationManager.addGpsStatusListener(listener);
        } catch (SecurityException | UnsupportedOperationException e) {
            return false;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public GpsStatus getGpsStatus() {
        try {
            // Passing null asks the platform to allocate a new GpsStatus instead of filling an
            // existing one.
            return locationManager == null ? null : locationManager.getGpsStatus(null);
        } catch (SecurityException | UnsupportedOperationException e) {
            return null;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        try {
            if (locationManager != null) {
                locationManager.removeGpsStatusListener(listener);
            }
        } catch (UnsupportedOperationException ignored) {
        }
    }

    @Override
    public void registerGnssStatusCallback(GnssStatus.Callback callback) {
        try {
            if (locationManager != null) {
                locationManager.registerGnssStatusCallback(callback);
            }
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public void unregisterGnssStatusCallback(GnssStatus.Callback callback) {
        // Unlike registration, no exception is caught here.
        if (locationManager != null) {
            locationManager.unregisterGnssStatusCallback(callback);
        }
    }
}
