package com.meituan.msi.location;

import com.meituan.msi.api.location.MsiLocation;
import com.sankuai.meituan.location.api.MTLocation;

/**
 * Receives the fixes of a LocationEngine's request and hands them, converted, to its callback:
 * status 0 for a fix, else the SDK's status value.
 */
public final class LocationChangeListener implements com.sankuai.meituan.location.api.MTLocationListener {
    private final LocationEngine engine;

    public LocationChangeListener(LocationEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onLocationChanged(MTLocation location) {
        LocationResultCallback callback = engine.callback;
        if (callback == null) {
            return;
        }
        MsiLocation msiLocation = LocationConverter.convertMtLocation(location, engine.config, engine.token);
        int status = location == null ? MTLocation.LocationStatus.SERVER_ERROR.getValue()
                : location.getStatusCode() == MTLocation.LocationStatus.SUCCESS ? 0 : location.getStatusCode().getValue();
        callback.onResult(status, location == null ? null : msiLocation, location == null ? "no location" : null);
    }
}
