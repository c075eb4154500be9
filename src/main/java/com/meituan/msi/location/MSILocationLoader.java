/*
 * Provides device location behind MsiLocationSource, over one of two paths. createLocationLoader
 * builds a fresh instance: for a source accepted by ModuleFilter it delegates to a LocationEngine,
 * otherwise it builds a string config and a Loader chosen by the load type and registers a
 * listener on it. startLocation and stopLocation drive whichever path was chosen, and share
 * locationCallback and coordType with handleLocationResult. handleLocationResult fills in a
 * missing error text from the status code, converts the MtLocation to an MsiLocation with the
 * details the config asks for, and hands it to the current callback.
 */
package com.meituan.msi.location;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.singleton.MasterLocatorSingleton;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.api.location.MsiLocationLoaderCreator;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.LocationLoaderConfig;
import com.meituan.msi.util.ModuleFilter;

import java.util.List;

public class MSILocationLoader implements MsiLocationSource, MsiLocationLoaderCreator {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1490685821754389865L);
    }

    /**
     * Set once by createLocationLoader on the loader path and nulled by stopLocation; after that,
     * startLocation reports the missing-loader error instead of restarting.
     */
    public android.support.v4.content.Loader<MtLocation> locationLoader = null;
    /**
     * Written under the instance lock by startLocation and stopLocation, but read without it in
     * handleLocationResult; volatile makes the latest value visible there.
     */
    public volatile LocationCallback locationCallback = null;
    // 暂存坐标系
    public String coordType;
    /**
     * Fixes for the instance's lifetime which path start and stop take; each of them checks it
     * again with ModuleFilter.isValidSource.
     */
    public String locationSource;
    public LocationEngine locationTask;
    /**
     * Created only for instant_background loads; stopLocation uses it to destroy the lifecycle it
     * captured.
     */
    public LocationLifecycleHolder lifecycleHolder;


    @Override
    @NonNull
    public final MsiLocationSource createLocationLoader(@NonNull Activity activity, @NonNull LocationLoaderConfig option) {
        // Configuration goes onto a new instance rather than this one, so this object acts only as
        // a factory and each call yields an independent source.
        MSILocationLoader obj = new MSILocationLoader();
        if (ModuleFilter.isValidSource(option.locationSource)) {
            obj.locationSource = option.locationSource;
            obj.locationTask = new LocationEngine(option, new LocationCallbackImpl(obj));
        } else {
            // Every value is passed to the locate library as a string: integers via
            // Integer.toString, booleans as "TRUE" or "FALSE", and a null businessId as an empty
            // string.
            final com.meituan.android.common.locate.loader.LoadConfigImpl config = new com.meituan.android.common.locate.loader.LoadConfigImpl();
            config.put("locationTimeout", Integer.toString(option.getLocationTimeout()));
            config.put("isGearsResultNeedBearingForce", "TRUE");
            config.put("IsGearsResultNeedBearingWhenGpsLost", "TRUE");
            config.put("deliverInterval", Integer.toString(option.getDeliverInterval()));
            config.put("cacheValidTime", Integer.toString(option.getCacheValidTime()));
            config.put("gpsMinDataTakeEffect", option.isGpsMinDataTakeEffect() ? "TRUE" : "FALSE");
            config.put("gpsMinTime", Integer.toString(option.getGpsMinTime()));
            config.put("gpsMinDistance", Integer.toString(option.getGpsMinDistance()));
            final String businessId = option.businessId;
            config.put("business_id", businessId == null ? "" : businessId);
            config.put("location_mode", option.getLocationMode());
            config.put("gpsFixFirstWait", Integer.toString(option.getGpsFixFirstWait()));
            android.support.v4.content.Loader<MtLocation> locationLoader = null;
            switch (option.loadType) {
                case instant_forground:
                    // Foreground and timer loads are bound to the activity; a null wrapper leaves
                    // locationLoader null, which is logged below and later reported by
                    // startLocation.
                    com.meituan.android.privacy.locate.MtLocationLoaderWrapper mtLocationLoaderWrapper = com.meituan.android.privacy.locate.MtLocationLoaderWrapper.forActivity(activity, option.token, MasterLocatorSingleton.getMasterLocator());
                    if (mtLocationLoaderWrapper != null) {
                        locationLoader = mtLocationLoaderWrapper.createLoader(activity, LocationLoaderFactory.LoadStrategy.timer, config);
                    } else {
                        MsiLog.debug("MTLocationLoader instant_forground MtLocationLoaderWrapper is null");
                    }
                    break;
                case instant_background:
                    // Background loads are bound to the holder instead of the activity, and the
                    // wrapper hands its lifecycle listener to the holder through addListener.
                    obj.lifecycleHolder = new LocationLifecycleHolder();
                    locationLoader = com.meituan.android.privacy.locate.MtLocationLoaderWrapper.forLifecycle(obj.lifecycleHolder, option.token, MasterLocatorSingleton.getMasterLocator()).createLoader(activity, LocationLoaderFactory.LoadStrategy.timer, config);
                    break;
                case timer:
                    mtLocationLoaderWrapper = com.meituan.android.privacy.locate.MtLocationLoaderWrapper.forActivity(activity, option.token, MasterLocatorSingleton.getMasterLocator());
                    if (mtLocationLoaderWrapper != null) {
                        locationLoader = mtLocationLoaderWrapper.createLoader(activity, LocationLoaderFactory.LoadStrategy.timer, config);
                    }
                    MsiLog.debug("Create LocationLoader Type: timer");
                    break;
                case normal:
                    mtLocationLoaderWrapper = com.meituan.android.privacy.locate.MtLocationLoaderWrapper.forActivity(activity, option.token, MasterLocatorSingleton.getMasterLocator());
                    if (mtLocationLoaderWrapper != null) {
                        // Only this case uses the normal strategy; the other three cases use
                        // timer.
                        locationLoader = mtLocationLoaderWrapper.createLoader(activity, LocationLoaderFactory.LoadStrategy.normal, config);
                    } else {
                        MsiLog.debug("MTLocationLoader normal MtLocationLoaderWrapper is null");
                    }
                    MsiLog.debug("Create LocationLoader Type：normal");
                    break;
                default:
                    // A load type outside these four fails fast instead of returning a source with
                    // no loader.
                    throw new IllegalStateException("Unexpected value: " + option.loadType);
            }

            obj.locationLoader = locationLoader;
            if (obj.locationLoader == null) {
                MsiLog.debug("MTLocationLoader locationLoader is null, token:" + option.token);
            } else {
                // The listener is built with both obj and option, the two inputs that
                // handleLocationResult needs alongside a result.
                obj.locationLoader.registerListener(Process.myPid(), new LocationLoadListener(obj, option));
            }
        }
        return obj;
    }
    /**
     * stop location update
     */
    @Override
    public final synchronized void stopLocation() {
        // Mirrors startLocation: the branch taken depends only on locationSource.
        if (ModuleFilter.isValidSource(this.locationSource)) {
            if (this.locationTask != null) {
                this.locationTask.stopLocation();
            }
        } else {
            // Clearing the callback first means results that still arrive are dropped in
            // handleLocationResult rather than delivered after the stop.
            this.locationCallback = null;
            if (this.locationLoader != null) {
                this.locationLoader.stopLoading();
                this.locationLoader = null;
            }
            // Only set for instant_background; onDestroy on the captured listener ends the
            // lifecycle the background loader was bound to.
            if (this.lifecycleHolder != null && this.lifecycleHolder.lifecycle != null) {
                this.lifecycleHolder.lifecycle.onDestroy();
            }
        }
    }

    @Override
    public final synchronized void startLocation(final LocationCallback locationCallback, final String coordType) {
        // Stored before the branch so both paths deliver to the same callback; a new call replaces
        // any earlier callback.
        this.locationCallback = locationCallback;
        if (ModuleFilter.isValidSource(this.locationSource)) {
            if (this.locationTask != null) {
                this.locationTask.startLocation(coordType);
            }
        } else {
            // Kept for toMsiLocation, which converts coordinates with it when the config source is
            // location_api; the engine path receives the value directly instead.
            this.coordType = coordType;
            if (locationLoader == null) {
                MsiLog.debug("locationLoader is null");
                // Reported straight to the callback with status 5 and a null location, without
                // going through handleLocationResult.
                locationCallback.onLocationResult(5, null, "locationLoader is null");
                return;
            }
            // The isStarted guard stops a repeated startLocation from restarting a loader that is
            // already running.
            if (!locationLoader.isStarted()) {
                locationLoader.startLoading();
            }
        }
    }

    /**
     * Handles a location result and passes it to the current callback.
     */
    public final void handleLocationResult(final int result, @Nullable final MtLocation iLocation, String errMsg, LocationLoaderConfig option) {
        // A non-empty message from the caller is kept; only an empty or null one is replaced. For
        // example, result 3 with an empty message becomes "STATUS_NETWORK_ERROR", while result 0
        // or 11 keeps its empty message.
        if (TextUtils.isEmpty(errMsg)) {
            switch (result) {
                case 1:
                    errMsg = "STATUS_SINGLE_WIFI_WITHOUT_CELL";
                    break;
                case 2:
                    errMsg = "STATUS_INVALID_PARAMETERS";
                    break;
                case 3:
                    errMsg = "STATUS_NETWORK_ERROR";
                    break;
                case 4:
                    errMsg = "STATUS_JSON_ERROR";
                    break;
                case 5:
                    errMsg = "STATUS_SERVER_ERROR";
                    break;
                case 6:
                    errMsg = "STATUS_AUTH_FAILED";
                    break;
                case 7:
                    errMsg = "STATUS_CLIENT_EXCEPTION";
                    break;
                case 8:
                    errMsg = "STATUS_INIT_FAILED";
                    break;
                case 9:
                    errMsg = "STATUS_PERMISSONS_ERROR";
                    break;
                case 10:
                    errMsg = "STATUS_HTTP_HIJACK_RESPONSE";
                    break;
                default:
                    break;
            }
        }
        // Read into a local once, so a concurrent stopLocation that nulls the field cannot change
        // it between the null check and the call.
        final LocationCallback callback = locationCallback;
        if (callback != null) {
            if (iLocation != null) {
                callback.onLocationResult(result,
                        toMsiLocation(iLocation, option),
                        errMsg);
            } else {
                callback.onLocationResult(result, null, errMsg);
            }
        } else {
            // Without a callback the result is discarded, whether or not a location came with it.
            MsiLog.debug("MTLocationLoader iLocation is null");
        }
    }

    private MsiLocation toMsiLocation(MtLocation location, LocationLoaderConfig option) {
        MsiLocation msiLocation = new MsiLocation();
        // Only the location_api source converts to the coordType saved by startLocation; other
        // sources pass the raw latitude and longitude through.
        if (option.source == LocationLoaderConfig.Source.location_api) {
            // converted result is {longitude, latitude}
            double[] lngLat = MsiLocationMapper.convertCoordinate(coordType, location);
            msiLocation.latitude = lngLat[1];
            msiLocation.longitude = lngLat[0];
        } else {
            msiLocation.latitude = location.getLatitude();
            msiLocation.longitude = location.getLongitude();
        }
        msiLocation.bearing = location.getBearing();
        msiLocation.speed = location.getSpeed();
        msiLocation.accuracy = location.getAccuracy();
        msiLocation.altitude = location.getAltitude();
        // The vertical accuracy getter is only called on Android O or newer; older devices report
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            msiLocation.verticalAccuracy = location.getVerticalAccuracyMeters();
        } else {
            msiLocation.verticalAccuracy = 0.0F;
        }
        msiLocation.provider = MsiLocationMapper.getProvider(location);
        msiLocation.cityId = MsiLocationMapper.getCityId(location);
        msiLocation.cityName = MsiLocationMapper.getCityName(location);
        msiLocation.adCode = MsiLocationMapper.getAdCode(location);
        msiLocation.locationType = MsiLocationMapper.getLocationType(location);
        msiLocation.businessId = option.businessId;
        // A zero status is reported as 200 and any other status passes unchanged, so 0 becomes 200
        // while 3 stays 3.
        msiLocation.statusCode = location.getStatusCode() == 0 ? 200 : location.getStatusCode();
        msiLocation.token = option.token;
        // One call fills address and POI data together, so asking for either one fills both.
        if (option.needAddress() || option.needPoi()) {
            fillAddressInfo(msiLocation, location);
        }
        if (option.needGeoInfo()) {
            fillGeoInfo(msiLocation, location);
        }
        return msiLocation;
    }

    /**
     * fillAddress writes into msiLocation first; the fields assigned after it are then set from
     * their own getters.
     */
    private void fillAddressInfo(MsiLocation msiLocation, MtLocation location) {
        MsiLocationMapper.fillAddress(location, msiLocation);
        msiLocation.address = MsiLocationMapper.getAddress(location);
        msiLocation.detailAddress = MsiLocationMapper.getDetailAddress(location);
        List<MsiLocation.PoiInfo> poiList = MsiLocationMapper.getPoiList(location);
        msiLocation.poiSummary = MsiLocationMapper.getPoiSummary(poiList);
        msiLocation.poiList = poiList;
        msiLocation.aoiInfo = MsiLocationMapper.getAoiInfo(location);
        msiLocation.landmark = MsiLocationMapper.getLandmark(location);
    }

    private void fillGeoInfo(MsiLocation msiLocation, MtLocation location) {
        // The geo fields stay at their defaults when the location has no extras bundle.
        if (location.getExtras() == null) {
            MsiLog.debug("geo info is null");
            return;
        }
        Bundle extras = location.getExtras();
        if (extras != null) {
            msiLocation.time = location.getTime();
            // Missing string keys fall back to "unknown"; a missing indoorscore reads as 0.0.
            msiLocation.fromWhere = extras.getString("fromWhere", "unknown");
            msiLocation.from = extras.getString("from", "unknown");
            msiLocation.indoorScore = extras.getDouble("indoorscore");
            msiLocation.wifiInfos = extras.getParcelableArrayList("wifiInfo");
            // The -1 default marks a missing key. -1 maps to "unknown", 0 to "outdoor" and 1 to
            // "indoor"; any other value leaves indoorType as it was.
            int indoorType = extras.getInt("indoortype", -1);
            if (indoorType == -1) {
                msiLocation.indoorType = "unknown";
            } else if (indoorType == 0) {
                msiLocation.indoorType = "outdoor";
            } else if (indoorType == 1) {
                msiLocation.indoorType = "indoor";
            }
        }
    }


    /**
     * Receives the lifecycle listener from the background loader wrapper, so stopLocation can
     * later end it.
     */
    public static final class LocationLifecycleHolder implements com.meituan.android.privacy.locate.lifecycle.LifecycleProvider {
        public com.meituan.android.privacy.locate.lifecycle.LifecycleListener lifecycle;

        @Override
        public final void addListener(@NonNull com.meituan.android.privacy.locate.lifecycle.LifecycleListener lifecycle) {
            // Only the latest listener is kept; a second addListener replaces the first.
            this.lifecycle = lifecycle;
        }
    }

}
