/*
 * Keeps one Subscription per listener: start drops the listener's earlier subscription, then
 * registers the new one with each enabled GPS or network provider on the caller's looper, and
 * finish or removeMTLocationUpdates takes it out of the map and unregisters it. Each fix becomes
 * an MTLocation that is stored as lastLocation, passed to the shared locate status and collector,
 * then handed to the listener. A single request ends on its first fix, a failure or its timeout,
 * and a continuous one runs until it is removed. Failures arrive as MTLocations with a non-SUCCESS
 * status.
 */
package com.sankuai.meituan.location.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.singleton.ApplicationHolder;
import com.meituan.passport.onekeylogin.TaskRunnable;
import com.sankuai.meituan.location.core.InnerLocateStatusManager;
import com.sankuai.meituan.location.core.collect.CollectorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The location API over the device's location providers (GPS and network): single and
 * continuous requests deliver MTLocations to their listener on the given looper.
 */
public final class MTLocationManager {
    /**
     * Volatile so the double-checked locking in instance() never hands out a half-built manager.
     */
    private static volatile MTLocationManager instance;

    /**
     * Keyed by listener, so a listener has at most one live request; it is read and changed both
     * from callers and from the subscriptions' handler threads.
     */
    private final Map<MTLocationListener, Subscription> subscriptions = new ConcurrentHashMap<>();
    /**
     * The latest successful fix of any subscription, read without a lock by notifyListener and
     * refresh; failures never replace it.
     */
    volatile MTLocation lastLocation;

    private MTLocationManager() {
    }

    public static MTLocationManager instance() {
        if (instance == null) {
            synchronized (MTLocationManager.class) {
                if (instance == null) {
                    instance = new MTLocationManager();
                }
            }
        }
        return instance;
    }

    /** One fix (or failure) for the listener, then the request ends. */
    public void requestSingleMTLocationUpdate(MTLocationRequest request, MTLocationListener listener, Looper looper) {
        start(request, listener, looper, true);
    }

    /** Fixes for the listener until removeMTLocationUpdates. */
    public void requestMTLocationUpdates(MTLocationRequest request, MTLocationListener listener, Looper looper) {
        start(request, listener, looper, false);
    }

    public void removeMTLocationUpdates(MTLocationListener listener) {
        // An unknown listener is ignored; stop also cancels a pending timeout of a single request.
        Subscription subscription = subscriptions.remove(listener);
        if (subscription != null) {
            subscription.stop();
        }
    }

    /** The location fingerprint (nearby Wi-Fi and cells), cached or freshly gzipped. */
    public String locationFingerprint(String sciTag, boolean cache) {
        return cache ? LocationUtils.getLocationFingerprintCache() : LocationUtils.getLocationFingerprintWithGzip();
    }

    /** Hands the listener the latest fix, if there is one. */
    public static void notifyListener(MTLocationManager manager, MTLocationListener listener) {
        MTLocation location = manager.lastLocation;
        if (location != null && listener != null) {
            listener.onLocationChanged(location);
        }
    }

    /** Hands the latest fix of a provider to every continuous listener again. */
    public void refresh(String provider) {
        MTLocation location = lastLocation;
        // A null provider matches any fix. Example: if the last fix came from gps,
        // refresh("network") returns at once.
        if (location == null || (provider != null && !provider.equals(location.getProvider()))) {
            return;
        }
        for (Map.Entry<MTLocationListener, Subscription> entry : subscriptions.entrySet()) {
            // Single subscriptions are skipped; each continuous listener gets a TaskRunnable built
            // from this manager, the listener and 3, posted on its own handler so it runs on that
            // subscription's looper.
            if (!entry.getValue().single) {
                entry.getValue().handler.post(new TaskRunnable(this, entry.getKey(), 3));
            }
        }
    }

    private void start(MTLocationRequest request, MTLocationListener listener, Looper looper, boolean single) {
        // A second request for the same listener cancels the first, which gets no callback.
        removeMTLocationUpdates(listener);
        Subscription subscription = new Subscription(request, listener, looper == null ? Looper.getMainLooper() : looper, single);
        // Put in the map before start, because start may call finish at once, and finish removes
        // it again.
        subscriptions.put(listener, subscription);
        subscription.start();
    }

    final class Subscription implements LocationListener {
        final MTLocationRequest request;
        final MTLocationListener listener;
        final Handler handler;
        final boolean single;
        private LocationManager locationManager;
        /**
         * Set by stop and checked by the timeout runnable and provider callbacks, which may run on
         * another thread than stop.
         */
        private volatile boolean done;

        Subscription(MTLocationRequest request, MTLocationListener listener, Looper looper, boolean single) {
            this.request = request;
            this.listener = listener;
            this.handler = new Handler(looper);
            this.single = single;
        }

        void start() {
            Context context = ApplicationHolder.getApplication();
            locationManager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing application or location service is reported as SERVER_ERROR.
            if (locationManager == null) {
                finish(MTLocation.failure(MTLocation.LocationStatus.SERVER_ERROR));
                return;
            }
            List<String> providers = new ArrayList<>();
            // Only GPS and network are tried; when neither is enabled the result is
            // PROVIDER_DISABLED.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            }
            if (providers.isEmpty()) {
                finish(MTLocation.failure(MTLocation.LocationStatus.PROVIDER_DISABLED));
                return;
            }
            try {
                for (String provider : providers) {
                    // Each enabled provider reports to this same listener on the subscription's
                    // looper, so a continuous listener can get fixes from both.
                    locationManager.requestLocationUpdates(provider, request.getMinTimeInterval(),
                            request.getMinDistanceInterval(), this, handler.getLooper());
                }
            } catch (SecurityException e) {
                // A missing location permission surfaces here as a SecurityException; providers
                // registered before the throw are removed by the stop inside finish.
                finish(MTLocation.failure(MTLocation.LocationStatus.PERMISSION_DENIED));
                return;
            }
            // Continuous requests and a timeout of 0 never time out. Example: a single request
            // with setTimeout(5000) and no fix within 5 s delivers TIMEOUT.
            if (single && request.getTimeout() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against a fix that won the race; stop also removes this runnable.
                        if (!done) {
                            finish(MTLocation.failure(MTLocation.LocationStatus.TIMEOUT));
                        }
                    }
                }, request.getTimeout());
            }
        }

        void stop() {
            done = true;
            // Clears the pending timeout and any queued refresh runnables of this subscription.
            handler.removeCallbacksAndMessages(null);
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }

        private void finish(final MTLocation result) {
            subscriptions.remove(listener);
            // stop runs before the result is posted, because it clears the handler's queue and
            // would drop the delivery.
            stop();
            // Delivered directly when already on the looper's thread, otherwise posted, so the
            // listener always hears on its looper.
            if (Looper.myLooper() == handler.getLooper()) {
                listener.onLocationChanged(result);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationChanged(result);
                    }
                });
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // Fixes that arrive after stop are dropped.
            if (done) {
                return;
            }
            MTLocation result = new MTLocation(location);
            result.setStatusCode(MTLocation.LocationStatus.SUCCESS);
            lastLocation = result;
            // Only network fixes update the shared mock-location flag.
            if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
                InnerLocateStatusManager.getInstance().onNetworkLocation(location);
            }
            CollectorManager.getInstance().onLocationChanged(location);
            // A single request ends on its first fix, from whichever provider answers first.
            if (single) {
                finish(result);
            } else {
                listener.onLocationChanged(result);
            }
        }

        /**
         * Status and provider changes are ignored; failures are only reported while starting or on
         * timeout.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
