/*
 * Wraps the location manager so one request, built from a loader config, can be started and
 * stopped. The constructor calls initLocation, which builds the request and a
 * LocationChangeListener that holds this engine. startLocation then registers that listener on the
 * main looper, for either a single update or continuous updates. stopLocation unregisters it. The
 * started flag links start and stop. A failure to start is reported through the callback, not
 * thrown.
 */
package com.meituan.msi.location;

import android.support.annotation.NonNull;

import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.LocationLoaderConfig;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;

public final class LocationEngine {

    public LocationResultCallback callback;
    public String token;
    public MTLocationManager locationManager;
    public LocationLoaderConfig config;
    public LocationChangeListener listener;
    public MTLocationRequest locationRequest;

    /**
     * Set only after a request call returns without throwing, so stopLocation skips removal when
     * nothing was registered.
     */
    public boolean started = false;

    /**
     * Exceptions from initLocation are logged and swallowed, so fields may stay null;
     * startLocation then fails inside its try and reports through the callback.
     */
    public LocationEngine(@NonNull LocationLoaderConfig loaderConfig, @NonNull LocationResultCallback resultCallback) {
        this.callback = resultCallback;
        this.config = loaderConfig;
        try {
            initLocation(loaderConfig);
            MsiLog.d("NewLocationEngine initialized for token: " + loaderConfig.token);
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("Failed to initialize NewLocationEngine: ").append(e.getMessage()).toString());
        }
    }

    public final void initLocation(LocationLoaderConfig loaderConfig) {
        locationManager = MTLocationManager.instance();
        // The request is created before setupLocationRequest writes to it; reversing these steps
        // would dereference a null request.
        locationRequest = new MTLocationRequest(loaderConfig.token);

        // 设置请求参数
        setupLocationRequest(loaderConfig);

        listener = new LocationChangeListener(this);
    }

    private void setupLocationRequest(LocationLoaderConfig config) {
        // 使用setter方法配置参数
        locationRequest.setNeedExtraInfo(true);
        // Time, distance and timeout come straight from the config, while extra info is always
        // requested.
        locationRequest.setMinTimeInterval(config.getMinTimeInterval());
        locationRequest.setMinDistanceInterval(config.getMinDistanceInterval());
        locationRequest.setTimeout(config.getTimeout());
    }

    public final void startLocation(@NonNull String token) {
        try {
            // This stores the argument only; the request itself was built earlier with
            // loaderConfig.token.
            this.token = token;
            // The normal strategy asks for a single update; every other strategy asks for
            // continuous updates.
            if (config.loadStrategy == LocationLoaderConfig.LoadStrategy.normal) {
                // 单次定位
                locationManager.requestSingleMTLocationUpdate(locationRequest, listener,
                        android.os.Looper.getMainLooper());
            } else {
                // 持续定位
                locationManager.requestMTLocationUpdates(locationRequest, listener,
                        android.os.Looper.getMainLooper());
            }
            started = true;
            MsiLog.d("Location request started with strategy: " + config.loadStrategy);
        } catch (Exception e) {
            // The callback is cast to LocationCallbackImpl to report SERVER_ERROR's value, a null
            // location and the exception message.
            if (callback != null) {
                ((LocationCallbackImpl) callback).onResult(
                        MTLocation.LocationStatus.SERVER_ERROR.getValue(),
                        null,
                        new StringBuilder("Failed to start location: ").append(e.getMessage()).toString()
                );
            }
        }
    }

    /**
     * Does nothing unless started; if removal throws, started stays true, so a later call tries
     * again.
     */
    public final void stopLocation() {
        if (!started) {
            return;
        }
        try {
            if (locationManager != null && listener != null) {
                locationManager.removeMTLocationUpdates(listener);
            }
            started = false;
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("Failed to stop location: ").append(e.getMessage()).toString());
        }
    }
}
