package com.meituan.msi.location;

import com.meituan.msi.api.location.MsiLocation;

/**
 * Hands the results of a LocationEngine to the callback of its MSILocationLoader.
 */
public final class LocationCallbackImpl implements LocationResultCallback {
    private final MSILocationLoader loader;

    public LocationCallbackImpl(MSILocationLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(int status, MsiLocation location, String message) {
        LocationCallback callback = loader.locationCallback;
        if (callback != null) {
            callback.onLocationResult(status, location, message);
        }
    }
}
