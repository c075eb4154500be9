package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.ble.BleBeaconScanner;
import com.meituan.android.common.locate.cache.LocationCacheUtils;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.provider.FingerprintRefreshProvider;
import com.meituan.android.common.locate.provider.PressureProvider;
import com.meituan.android.common.locate.util.AreaChecker;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.LocationManagerWrapper;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's master locator: while listeners are registered it follows the system GPS and
 * network providers (through the privacy wrapper), turns each fix into an MtLocation with the
 * area's coordinates and address, keeps it as the latest fix and dispatches it to the listeners. The last fix
 * is also known before any update: the newest of the providers' last known fixes. While running
 * it also scans Bluetooth beacons, reads the barometer and refreshes the Wi-Fi scan.
 */
public final class Locator implements MasterLocator, LocationListener {
    private static volatile Locator instance;

    public final Context context;
    public final String appKey;
    public final CopyOnWriteArrayList<MtLocationInfo.MtLocationInfoListener> listeners = new CopyOnWriteArrayList<>();
    public volatile MtLocation lastLocation;
    public volatile long startTime;
    private volatile boolean running;
    private LocationManagerWrapper locationManager;
    private Handler handler;

    private Locator(Context context, String appKey) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appKey = appKey;
    }

    /** The master locator made by MasterLocatorFactoryImpl, or null before it made one. */
    public static Locator getInstance() {
        return instance;
    }

    /** The process's locator; one asked for without a context is not kept, so a later caller's context counts. */
    public static Locator getInstance(Context context, String appKey) {
        if (context == null && instance == null) {
            return new Locator(null, appKey);
        }
        if (instance == null) {
            synchronized (Locator.class) {
                if (instance == null) {
                    instance = new Locator(context, appKey);
                }
            }
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts following the providers; does nothing while running or without a location manager. */
    public synchronized void start() {
        if (running || context == null) {
            return;
        }
        if (locationManager == null) {
            locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
        }
        if (locationManager == null) {
            return;
        }
        if (handler == null) {
            HandlerThread thread = new HandlerThread("master_locator");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        running = true;
        startTime = SystemClock.elapsedRealtime();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, this, handler.getLooper());
            } catch (Exception e) {
                LogUtils.log("Locator request " + provider + " exception: " + e.getMessage());
            }
        }
        // the side readings of a locating run: nearby beacons and Wi-Fi for the requests, the
        // barometer for the fusion features (each behind its own switch)
        BleBeaconScanner.getInstance().startScan();
        PressureProvider.getInstance(context).start();
        FingerprintRefreshProvider.getInstance().requestScan();
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        try {
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            LogUtils.log("Locator stop exception: " + e.getMessage());
        }
        BleBeaconScanner.getInstance().stopScan();
        PressureProvider.getInstance(context).stop();
    }

    @Override
    public MtLocation getLastMtLocation() {
        MtLocation last = lastLocation;
        if (last != null) {
            return new MtLocation(last);
        }
        return lastKnownLocation();
    }

    /** The newest of the providers' last known fixes, from "system_cache"; null when none or denied. */
    private MtLocation lastKnownLocation() {
        Location best = context == null ? null : LocationUtils.lastKnown(context);
        if (best == null) {
            return null;
        }
        MtLocation result = new MtLocation(best, MtLocation.STATUS_OK);
        result.setFrom("system_cache");
        return result;
    }

    /**
     * Registers a listener and starts locating. With deliverCached the latest fix known is handed
     * over at once, marked as cached; a passive listener does not start the providers.
     */
    @Override
    public void addListener(MtLocationInfo.MtLocationInfoListener listener, boolean deliverCached, boolean passive) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (deliverCached) {
            MtLocation cached = getLastMtLocation();
            if (cached != null) {
                // got as long ago as the fix's own time says, so the loaders' cache validity applies to it
                long now = SystemClock.elapsedRealtime();
                long age = Math.max(0L, System.currentTimeMillis() - cached.getTime());
                listener.onLocationGot(new MtLocationInfo(cached, true, now, now - age));
            }
        }
        if (!passive) {
            start();
        }
    }

    /** Unregisters a listener; the providers stop with the last one. */
    @Override
    public void removeListener(MtLocationInfo.MtLocationInfoListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            stop();
        }
    }

    /**
     * A system fix: area coordinates applied (raw ones kept as gpslat/gpslng), reverse-geocoded,
     * kept and dispatched.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }
        MtLocation mtLocation = new MtLocation(location, MtLocation.STATUS_OK);
        Bundle extras = mtLocation.getExtras() == null ? new Bundle() : mtLocation.getExtras();
        extras.putDouble("gpslat", location.getLatitude());
        extras.putDouble("gpslng", location.getLongitude());
        extras.putString("from", location.getProvider());
        mtLocation.setExtras(extras);
        mtLocation.setFrom(location.getProvider());
        AreaChecker.applyAreaCoordinates(mtLocation, location.getLatitude(), location.getLongitude());
        // the address of the place, as the network locator asks it for each fix (cached by geohash)
        GeoRequester.getInstance().checkAndGetReGeoLocation(mtLocation, mtLocation.getExtras(), context, false);
        lastLocation = mtLocation;
        MtLocationInfo info = new MtLocationInfo(mtLocation, false, startTime, SystemClock.elapsedRealtime());
        // The fix becomes the cached last location (memory and preferences).
        LocationCacheUtils.saveLocation(new MtLocationInfo(new MtLocation(mtLocation), false, startTime, info.locationGotTime), true);
        for (MtLocationInfo.MtLocationInfoListener listener : listeners) {
            listener.onLocationGot(info);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /** The looper fixes arrive on, or null before the first start. */
    public Looper getLooper() {
        return handler == null ? null : handler.getLooper();
    }
}
