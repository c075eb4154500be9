/*
 * Resolves location placeholder keys for data prefetch into longitude or latitude values. fetch
 * serves the live ("location", "actual_location") and last-known keys, and fetchWithConfig serves
 * the cache-first keys, falling back to a live fix when the cached one is too old. requestLocation
 * makes a blocking one-shot request whose result lands in actualLocation, and loadLastLocation
 * reads the cached last position into lastLocation. Once requestLocation has waited through to a
 * callback or a timeout, or loadLastLocation has run, the volatile flags make later calls reuse
 * the stored values instead of asking again.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.PrivacyLocationManager;
import com.meituan.msc.common.utils.PermissionUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.prefetch.AbstractPrefetcher;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.modules.api.map.ILocationCallback;
import com.meituan.msc.modules.api.map.ILocationLoader;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.provider.LocationLoaderConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class LocationPrefetcher extends AbstractPrefetcher {

    /**
     * Exact keys accepted by canPrefetch; the two cache_first keys are resolved only by
     * fetchWithConfig, and fetch returns null for them.
     */
    public static String[] locationKeys = new String[]{"location.longitude", "location.latitude",
            "actual_location.longitude", "actual_location.latitude",
            "last_location.longitude", "last_location.latitude",
            "cache_first_location.longitude", "cache_first_location.latitude"};
    /**
     * Replaced in the constructor only by a non-null argument, so this is never null afterwards.
     */
    public DataPrefetchConfig.LocationConfig locationConfig = new DataPrefetchConfig.LocationConfig();
    public volatile boolean cacheChecked = false;
    public volatile boolean locationRequested = false;
    /**
     * Filled by loadLastLocation, and actualLocation by the loader callback; both stay null when
     * no position was obtained.
     */
    public MsiLocation lastLocation;
    public MsiLocation actualLocation;
    public MSCRuntime engine;

    public LocationPrefetcher(DataPrefetchConfig.LocationConfig locationConfig, MSCRuntime engine) {
        if (locationConfig != null) {
            this.locationConfig = locationConfig;
        }
        this.engine = engine;
    }

    @Override
    public Object fetch(String key) {
        // The plain location keys prefer a live fix and fall back to the last known position, so
        // they can block on the live request first.
        if (TextUtils.equals(key, "location.longitude")) {
            requestLocation();
            if (actualLocation != null) {
                return actualLocation.longitude;
            }
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.longitude;
            }
        } else if (TextUtils.equals(key, "location.latitude")) {
            requestLocation();
            if (actualLocation != null) {
                return actualLocation.latitude;
            }

            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.latitude;
            }
        } else if (TextUtils.equals(key, "actual_location.longitude")) {
            // The actual_location keys never fall back to a cached position.
            return getActualLongitude();
        } else if (TextUtils.equals(key, "actual_location.latitude")) {
            return getActualLatitude();
        } else if (TextUtils.equals(key, "last_location.longitude")) {
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.longitude;
            }
        } else if (TextUtils.equals(key, "last_location.latitude")) {
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.latitude;
            }
        }
        // Unknown keys, and known keys with no position available, yield null.
        return null;
    }

    @Override
    public Object fetchWithConfig(String key, PrefetchURLConfig config) {
        if (TextUtils.equals(key, "cache_first_location.longitude")) {
            MsiLocation location = PermissionUtils.getCachedLocation(locationConfig.sceneToken, locationConfig.type);
            if (location != null) {
                // The validity window comes from the per-URL config, then from locationConfig,
                // then defaults to -1. For example, a window of 60000 ms and a cached fix 90000 ms
                // old gives 90000 >= 60000, so a live fix is requested instead.
                Long validTime = config.cacheLocationValidTime;
                if (validTime == null) {
                    validTime = locationConfig.cacheLocationValidTime;
                }
                if (validTime == null) {
                    validTime = -1L;
                }
                // With -1 the second test is false, so the cached value is returned however old it
                // is.
                if (System.currentTimeMillis() - location.time >= validTime && validTime != -1) {
                    return getActualLongitude();
                }
                return location.longitude;
            } else {
                // With no cached location at all, the live fix is the only source and may be null.
                return getActualLongitude();
            }
        } else if (TextUtils.equals(key, "cache_first_location.latitude")) {
            // Same window rules as the longitude branch above, applied to latitude.
            MsiLocation location = PermissionUtils.getCachedLocation(locationConfig.sceneToken, locationConfig.type);
            if (location != null) {
                Long validTime = config.cacheLocationValidTime;
                if (validTime == null) {
                    validTime = locationConfig.cacheLocationValidTime;
                }
                if (validTime == null) {
                    validTime = -1L;
                }
                if (System.currentTimeMillis() - location.time >= validTime && validTime != -1) {
                    return getActualLatitude();
                }
                return location.latitude;
            } else {
                return getActualLatitude();
            }
        }
        return null;
    }

    @Override
    public boolean canPrefetch(String key) {
        for (String prefKey : locationKeys) {
            if (TextUtils.equals(prefKey, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks the calling thread for up to 30 s. The early returns (no permission, no engine, no
     * loader, an interrupted wait) leave locationRequested false, so the next fetch tries again.
     */
    public final void requestLocation() {
        if (locationRequested) {
            return;
        }
        // Without permission nothing is requested and the flag stays false, so a later grant lets
        // a new call go through.
        if (!PermissionUtils.hasLocationPermission(MSCEnvHelper.getContext(), locationConfig.sceneToken)) {
            MSCLogger.log("MSCDynamicDataPrefetch", "auth denied before request location");
            return;
        }

        String type = locationConfig.type;
        // An unset coordinate type defaults to wgs84 for the loader.
        if (TextUtils.isEmpty(type)) {
            type = "wgs84";
        }
        LocationLoaderConfig config = new LocationLoaderConfig();
        config.sceneToken = locationConfig.sceneToken;
        config.loadStrategy = LocationLoaderConfig.LoadStrategy.normal;

        if (engine == null) {
            return;
        }

        // The loader is created for the runtime's current top activity, which may be null.
        Activity activity = engine.getContainerManager().getTopActivity();
        ILocationLoader locationLoader = MSCEnvHelper.getILocationLoaderProvider().createLocationLoader(activity, config);
        if (locationLoader == null) {
            MSCLogger.log("MSCDynamicDataPrefetch", "location failed, locationLoader is null");
            return;
        }

        // The latch lets this thread wait for the asynchronous callback, which is counted down
        // exactly once per callback.
        CountDownLatch latch = new CountDownLatch(1);

        MSCLogger.log("MSCDynamicDataPrefetch", "startLocation type: " + type
                + " sceneToken: " + config.sceneToken);
        locationLoader.startLocation(new ILocationCallback() {
            @Override
            public void onLocation(int errorCode, MsiLocation msiLocation, String errMsg) {
                // Stopping on the first callback keeps this a single fix rather than continuous
                // updates.
                locationLoader.stopLocation();
                if (errorCode == 0) {
                    // A success code with no location still releases the waiting thread, leaving
                    // actualLocation unchanged.
                    if (msiLocation == null) {
                        latch.countDown();
                        return;
                    }
                    actualLocation = msiLocation;
                } else {
                    // On an error, the log says whether permission was revoked while the request
                    // ran; otherwise it records the loader's message.
                    MSCLogger.log("MSCDynamicDataPrefetch",
                            !PermissionUtils.hasLocationPermission(MSCEnvHelper.getContext(), locationConfig.sceneToken)
                            ? "auth denied after request location" : errMsg);
                }
                latch.countDown();
            }
        }, type);
        try {
            // 等待
            if (!latch.await(30, TimeUnit.SECONDS)) {
                // A timeout stops the loader but still falls through to set locationRequested, so
                // no later fetch retries.
                locationLoader.stopLocation();
                MSCLogger.log("MSCDynamicDataPrefetch", "getLocation timeout");
            }
        } catch (InterruptedException e) {
            // The interrupt status is restored, and returning here skips setting
            // locationRequested.
            Thread.currentThread().interrupt();
            e.printStackTrace();
            locationLoader.stopLocation();
            MSCLogger.log("MSCDynamicDataPrefetch", "getLocation interrupted");
            return;
        }
        locationRequested = true;
    }

    /**
     * The first call may block for up to 30 s; the result is null when no fix was obtained.
     */
    public final Double getActualLatitude() {
        requestLocation();
        return actualLocation != null ? actualLocation.latitude : null;
    }

    public final Double getActualLongitude() {
        requestLocation();
        return actualLocation != null ? actualLocation.longitude : null;
    }

    public final void loadLastLocation() {
        // cacheChecked is set even when no cached position exists, so a missing cache is not
        // queried again.
        if (cacheChecked) {
            return;
        }
        // A remote switch chooses between the cached location from PermissionUtils and the last
        // location from PrivacyLocationManager.
        if (MSCHornRollbackConfig.enableMsiLastLocation()) {
            MsiLocation location = PermissionUtils.getCachedLocation(locationConfig.sceneToken, locationConfig.type);
            if (location != null) {
                lastLocation = location;
            }
        } else {
            MtLocation mtLocation =
                    PrivacyLocationManager.getInstance().getLastLocation(locationConfig.sceneToken);
            if (mtLocation != null) {
                // Only longitude and latitude are copied into the new MsiLocation; its other
                // fields keep their defaults.
                lastLocation = new MsiLocation();
                lastLocation.longitude = mtLocation.getLongitude();
                lastLocation.latitude = mtLocation.getLatitude();
            }
        }

        cacheChecked = true;
    }
}
