/*
 * Wraps the platform's network location provider in a locator that exists as a single lazily
 * created instance. The constructor builds a fallback location, a location manager, and a looper
 * thread with its handler. For apps that hold only coarse permission and target Android 12 or
 * later, it also seeds cachedLocation from the system's cached network location. onStart checks
 * isNlpEnabled and registers this object through requestLocation. Each fix arrives in
 * onLocationChanged, which may schedule a stop, forwards the raw fix to the collector, enriches it
 * into an MtLocation, reverse-geocodes it, may dispatch it, caches it and records a point on the
 * ThreadPool. getCachedLocation serves the cache, and onStop unregisters the listener.
 */
package com.meituan.android.common.locate.locator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationProvider;
import com.meituan.android.common.locate.controller.ControllerManager;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.DriveModeConfig;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.reporter.OverseaConfig;
import com.meituan.android.common.locate.util.AreaChecker;
import com.meituan.android.common.locate.util.BackgroundExecutor;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil;
import com.meituan.android.common.locate.util.ThreadPool;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.interfaces.LocationManagerWrapper;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.collect.CollectorManager;
import com.sankuai.meituan.mapfoundation.threadcenter.LooperThread;

public final class NlpLocator extends AbstractLocator implements LocationListener {
    /**
     * When PatchProxy.isSupport accepts this redirect for a method, the method forwards to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile NlpLocator instance;
    public Context context;
    public LocationManagerWrapper locationManager;
    /**
     * Wall-clock milliseconds taken at the last onStart. Every processed fix copies it into the
     * nlpstarttime extra.
     */
    public long startTime;
    /**
     * Holds either the last processed network fix or the system cache seeded in the constructor.
     * getCachedLocation never returns this object itself, only a new MtLocation built from it.
     */
    public MtLocation cachedLocation;
    public LooperThread handlerThread;
    /**
     * Its looper receives location callbacks, unless shouldUseFakeMainThread selects the
     * BackgroundExecutor looper instead.
     */
    public Handler handler;
    public ControllerManager locateController;
    /**
     * Re-read from preferences on every isNlpEnabled call. While true, each fix schedules a stop
     * of this locator.
     */
    public boolean firstPointOnly;
    /**
     * Reset by each onStart, so that the first fix after every start is tagged with isfirstnlp set
     * to 1.
     */
    public boolean firstFix;
    /**
     * Dispatched, wrapped together with the value 7, whenever processing a received fix throws.
     */
    public Location defaultLocation;

    static {
        PaladinReporter.reportId(-908523419792667921L);
    }

    public NlpLocator(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4464049)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4464049);
            return;
        }
        // The defaults are set before any other step, so they hold even if a later step in the
        // constructor throws.
        this.firstPointOnly = true;
        this.startTime = 0;
        this.firstFix = true;
        Object[] defaultArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        Location location;
        // The fallback is built behind its own redirect check, so it can come from PatchProxy
        // instead of the local code.
        if (PatchProxy.isSupport(defaultArgs, this, changeQuickRedirect3, 1662010)) {
            location = (Location) PatchProxy.accessDispatch(defaultArgs, this, changeQuickRedirect3, 1662010);
        } else {
            // Fallback location reported when a received fix cannot be processed
            location = new Location("nlpdefault");
            Bundle bundle = new Bundle();
            bundle.putInt("step", 1);
            bundle.putInt("type", 6);
            location.setExtras(bundle);
        }
        this.defaultLocation = location;
        this.context = context;
        this.locationManager = Privacy.createLocationManager(AppContext.getContext(), "pt-PLACEHOLDER");
        this.locateController = ControllerManager.getInstance();
        // Both fields are null in a newly constructed object, so a thread is always created here,
        // started, and given a handler bound to its looper.
        if (handlerThread == null) {
            this.handlerThread = new LooperThread(
                    "on_nlp_location_changed");
        }
        // The handler is created only when the thread has just been started. If it was already
        // alive, handler stays null and shouldUseFakeMainThread falls back to the
        // BackgroundExecutor looper.
        if (!this.handlerThread.isAlive()) {
            this.handlerThread.start();
            if (handler == null) {
                this.handler = new Handler(handlerThread.getThreadLooper());
            }
        }
        // The system's cached network fix is used only for coarse-only apps targeting Android 12
        // or later. Its extras get the source and the raw coordinates before area conversion and
        // reverse geocoding, and any exception leaves cachedLocation null.
        if (PermissionUtil.hasCoarseButNotFinePermission(context) && PermissionUtil.targetsAndroid12OrAbove(context)) {
            try {
                MtLocation systemLocation = LocationProvider.getInstance(context).getLocation(LocationManager.NETWORK_PROVIDER);
                if (systemLocation != null) {
                    systemLocation.setFrom("system_cache");
                    // getExtras can return null, so a bundle is created first to make sure the
                    // puts below have somewhere to go.
                    if (systemLocation.getExtras() == null) {
                        systemLocation.setExtras(new Bundle());
                    }
                    Bundle bundle = systemLocation.getExtras();
                    bundle.putString("from", "system_cache");
                    bundle.putDouble("gpslat", systemLocation.getLatitude());
                    bundle.putDouble("gpslng", systemLocation.getLongitude());
                    AreaChecker.applyAreaCoordinates(systemLocation, systemLocation.getLatitude(), systemLocation.getLongitude());
                    GeoRequester.getInstance().checkAndGetReGeoLocation(systemLocation, bundle, context, false);
                    this.cachedLocation = systemLocation;
                }
            } catch (Exception e) {
                // Just ignore.
            }
        }
    }

    @Override
    public final int onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7993811)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7993811)).intValue();
        }
        boolean isNlpEnabled = isNlpEnabled();
        Logger.log(
                "NLPLocator start ENABLE_NLP_DEFAULT_STRATEGY isNlpEnabled: " + isNlpEnabled);
        if (isNlpEnabled) {
            // A new start resets the timing reference and re-arms the first-fix tag before
            // registering.
            this.startTime = System.currentTimeMillis();
            this.firstFix = true;
            requestLocation();
        }
        return 6;
    }

    @Override
    public final void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9539012)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9539012);
            return;
        }
        try {
            LogUtils.log("NLPLocator 清空 handlerThread  Looper");
            this.locationManager.removeUpdates(this);
        } catch (Exception e) {
            com.meituan.android.common.locate.platform.logs.Logger.log(new StringBuilder("NLPLocator  stop exception = ").append(e.getMessage()).toString(), 3);
        }
    }

    @Override
    public final void forceRequest() {
    }

    /**
     * Returns a new MtLocation built from the cache only if it has valid coordinates, is recent
     * enough, and network location is currently enabled. Otherwise it logs which condition failed
     * and returns null.
     */
    public final MtLocation getCachedLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9497764)) {
            return (MtLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9497764);
        }
        if (this.cachedLocation == null) {
            return null;
        }
        MtLocation mtLocation = new MtLocation(this.cachedLocation);
        boolean isValidLocation = LocationUtils.isValidLatLon(mtLocation);
        // The freshness window is 120000 ms, which is two minutes. For example, a fix stamped at
        // 100000 is fresh at 215000, because 115000 is below the limit, but stale at 221000.
        boolean isInTime = System.currentTimeMillis() - mtLocation.getTime() < 120000;
        // Coarse-only apps that target Android 12 or later skip the age check, so a seeded system
        // cache is returned however old it is.
        if (PermissionUtil.hasCoarseButNotFinePermission(this.context)) {
            if (PermissionUtil.targetsAndroid12OrAbove(this.context)) {
                isInTime = true;
            }
        }
        // Besides returning the enabled state, this call also refreshes firstPointOnly from
        // preferences.
        boolean isNlpEnabled = isNlpEnabled();
        if (isValidLocation && isInTime && isNlpEnabled) {
            Logger.log("NLPLocator NLPLocator getCachedLocation: " + mtLocation.toString());
            return mtLocation;
        }
        Logger.log(
                "NLPLocator getCachedLocation isValidLocation: " + isValidLocation + " isInTime: " + isInTime + " isNlpEnabled: " + isNlpEnabled);
        return null;
    }

    @SuppressLint({"MissingPermission"})
    public void requestLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 108062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 108062);
            return;
        }
        // When the preferences are not set, the defaults are a 30000 ms minimum interval and a 0 m
        // minimum distance.
        long j = LocatePreferences.getPreferences().getLong("nlpMinTime", 30000);
        float f = LocatePreferences.getPreferences().getFloat("nlpMinDistance", 0.0f);
        Logger.log("NLPLocator  start request nlpMinTime: " + j + " nlpMinDistance: " + f);
        // If the network provider is disabled, nothing is registered and no callback will arrive
        // until the next start.
        if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Logger.log("NLPLocator  start request NETWORK_PROVIDER", 3);
            try {
                // Callbacks are delivered on the private looper thread when it is usable, and
                // otherwise on the BackgroundExecutor looper.
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, j, f, this, shouldUseFakeMainThread() ? BackgroundExecutor.getInstance().getLooper() : this.handler.getLooper());
            } catch (Exception e) {
                com.meituan.android.common.locate.platform.logs.Logger.log(new StringBuilder("NLPLocator  start request NETWORK_PROVIDER exception = ").append(e.getMessage()).toString(), 3);
            }
        }
    }

    @Override
    public final void onLocationChanged(final Location location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3620445)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3620445);
            return;
        }
        // The stop is posted instead of called inline, so the current fix is still fully processed
        // before updates are removed.
        if (this.firstPointOnly) {
            BackgroundExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    NlpLocator.this.stop();
                }
            });
        }
        try {
            // The collector receives the raw fix tagged as nlp before the provider check below, so
            // it also sees fixes that are dropped from non-network providers.
            if (location != null && OverseaConfig.getInstance(this.context)
                    .isNlpTriggerCollector()) {
                Bundle bundle;
                if (location.getExtras() == null) {
                    bundle = new Bundle();
                } else {
                    bundle = location.getExtras();
                }
                bundle.putString("locationType", "nlp");
                location.setExtras(bundle);
                CollectorManager.getInstance().onLocationChanged(location);
            }
            final MtLocation mtLocation = new MtLocation(location);
            Logger.log("NLPLocator receive new Location " + LocationUtils.isValidLatLon(mtLocation), 2);
            // Only fixes from the network provider continue. All others are logged and returned
            // without being cached, dispatched or recorded.
            if (!"network".equals(mtLocation.getProvider())) {
                LogUtils.log("NLPLocator location got provider is " + mtLocation.getProvider());
                return;
            }
            AreaChecker.applyAreaCoordinates(mtLocation, mtLocation.getLatitude(), mtLocation.getLongitude());
            mtLocation.setProvider(mtLocation.getProvider());
            mtLocation.setStatusCode(0);
            // The time is overwritten with the receipt time, so the two-minute window in
            // getCachedLocation is counted from when the fix arrived.
            mtLocation.setTime(System.currentTimeMillis());
            if (mtLocation.getExtras() == null) {
                mtLocation.setExtras(new Bundle());
            }
            mtLocation.setFrom("network");
            Bundle bundle2 = mtLocation.getExtras();
            bundle2.putString("locationType", "network");
            bundle2.putString("from", "network");
            // gpslat and gpslng keep the raw coordinates from the platform Location, before any
            // area conversion.
            bundle2.putDouble("gpslat", location.getLatitude());
            bundle2.putDouble("gpslng", location.getLongitude());
            LogUtils.log("NLPLocator System nlp coordinates: " + bundle2.getDouble("gpslat") + " " + bundle2.getDouble("gpslng"));
            bundle2.putInt("step", 1);
            bundle2.putInt("type", 6);
            bundle2.putLong("time_got_location", System.currentTimeMillis());
            // Only the first fix after each onStart gets this tag.
            if (this.firstFix) {
                this.firstFix = false;
                bundle2.putInt("isfirstnlp", 1);
            }
            bundle2.putLong("nlpstarttime", this.startTime);
            GeoRequester.getInstance().checkAndGetReGeoLocation(mtLocation, bundle2, AppContext.getContext(), false);
            Logger.logLocation(mtLocation, "NLPLocator ", (String) null, 3);
            // Dispatching depends on the OverseaConfig flag, but the cache below is updated
            // whether or not this fix was dispatched.
            if (OverseaConfig.getInstance(this.context).isNlpTriggerSelector()) {
                dispatchLocation(mtLocation);
            }
            this.cachedLocation = mtLocation;
            // Recording the point runs on the ThreadPool so that the callback thread is not held
            // up by that work.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    NlpLocator.this.recordNlpPoint(location, mtLocation);
                }
            });
        } catch (Exception e2) {
            // Any exception thrown while processing, including one from the collector, ends with
            // the fallback location being dispatched instead of this fix.
            Logger.log("NLPLocator onLocationChanged:: Exception = " + e2.getMessage(), 3);
            dispatchLocation(new MtLocation(this.defaultLocation, 7));
        }
    }

    /**
     * Takes time, coordinates and accuracy from the raw platform fix, so the time is the
     * provider's own timestamp rather than the receipt time. Address and poi come from the
     * enriched fix. Nothing is recorded when locateController is null.
     */
    private void recordNlpPoint(Location location, MtLocation mtLocation) {
        Object[] objArr = {location, mtLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14827252)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14827252);
        } else if (this.locateController != null) {
            MtLocation mtLocation2 = new MtLocation(location);
            String address = mtLocation.getMtAddress() == null ? null : mtLocation.getMtAddress().getAddressDetail();
            LocatePoint nlpPoint = new LocatePoint.NlpPoint(mtLocation2.getTime(), mtLocation2.getLatitude(), mtLocation2.getLongitude(), mtLocation2.getAccuracy(), address);
            if (LocateConfig.getInstance().enableAltitude) {
                // Rounds the altitude to one decimal place. For example, 12.345 becomes 123.45,
                // rounds to 123, and ends up as 12.3.
                nlpPoint.setAltitude(Math.round(mtLocation2.getAltitude() * 10.0) / 10.0);
            }
            String poi = extractPoi(mtLocation.getExtras());
            // A poi is attached only when a non-empty value can be extracted from the enriched
            // extras.
            if (!TextUtils.isEmpty(poi)) {
                nlpPoint.poi = poi;
            }
            this.locateController.addLocatePoint(nlpPoint);
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String str) {
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String str) {
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }

    /**
     * Double-checked creation that locks on Locator.class. Only the context passed on the first
     * call is used, and contexts from later calls are ignored.
     */
    public static NlpLocator getInstance(Context context2) {
        Object[] objArr = {context2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11792448)) {
            return (NlpLocator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11792448);
        }
        if (instance == null) {
            synchronized (Locator.class) {
                if (instance == null) {
                    instance = new NlpLocator(context2);
                }
            }
        }
        return instance;
    }

    public final boolean shouldUseFakeMainThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8793214)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8793214)).booleanValue();
        }
        // Falls back to the BackgroundExecutor looper when the private thread or its handler is
        // missing, when the thread is dead, or when DriveModeConfig turns the handler thread off.
        boolean z = this.handlerThread == null || this.handler == null || !this.handlerThread.isAlive() ||
                !DriveModeConfig.getInstance().nlpHandlerThreadEnabled;
        Logger.log("NLPLocator useFakeMainThread: " + z, 2);
        return z;
    }

    public final boolean isNlpEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4333378)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4333378)).booleanValue();
        }
        SharedPreferences preferences = LocatePreferences.getPreferences();
        // Missing preferences mean network location is disabled, while a missing key defaults to
        // enabled.
        boolean z = preferences != null && preferences.getBoolean("enable_nlp_default_strategy", true);
        boolean hasCoarseOrFinePermission = PermissionUtil.hasCoarseOrFinePermission(this.context);
        LocationManagerWrapper locationManagerWrapper = this.locationManager;
        boolean z2 = locationManagerWrapper != null && locationManagerWrapper.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Defaults to true both when the preferences are missing and when the key is absent.
        this.firstPointOnly = preferences == null || preferences.getBoolean("enable_nlp_only_first_point_strategy", true);
        Logger.log("NLPLocator isHornOpen: " + z + " isProviderEnabled: " + z2 + " isHornOnlyFirstPointOpen: " + this.firstPointOnly, 1);
        // All three conditions are required: the preference switch, at least coarse or fine
        // permission, and an enabled network provider.
        if (!z || !hasCoarseOrFinePermission || !z2) {
            return false;
        }
        return true;
    }
}
