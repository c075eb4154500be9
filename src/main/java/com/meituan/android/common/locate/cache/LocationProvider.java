/*
 * Wraps a privacy-managed location manager and turns the platform's last known fix for a named
 * provider into an MtLocation. getInstance creates one shared instance with double-checked
 * locking, and the constructor builds the manager from the context it is given. getLocation
 * returns null when the manager is absent, when no fix exists, or when the lookup throws, and it
 * reports any exception. Each method first asks PatchProxy whether a redirect applies and, if so,
 * returns the dispatched result instead of running its own body.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.ExceptionReporter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.LocationManagerWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LocationProvider {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed object under
     * the double-checked pattern in getInstance.
     */
    public static volatile LocationProvider instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public LocationManagerWrapper locationManager;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2445429348750817497L);
    }

    public LocationProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9313225)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9313225);
        } else {
            locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
        }
    }

    public static LocationProvider getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1328268)) {
            return (LocationProvider) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1328268);
        }
        // Only the context from the first successful call is used; contexts passed on later calls
        // are ignored once instance is set.
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider(context);
                }
            }
        }
        return instance;
    }

    public final MtLocation getLocation(String provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, 436380)) {
            return (MtLocation) PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, 436380);
        }
        // The manager stays null if the constructor took its redirect branch and that dispatch did
        // not assign it.
        if (locationManager == null) {
            return null;
        }
        try {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return new MtLocation(location);
            }
        } catch (Exception e) {
            ExceptionReporter.report(LocationProvider.class.getName(), e);
        }
        return null;
    }
}
