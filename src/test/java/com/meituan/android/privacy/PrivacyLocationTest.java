/*
 * Checks location loaders made by MtLocationLoaderWrapper against a fix planted in Robolectric's
 * LocationManager. Without location permission, a loader bound to an activity delivers null. After
 * the fine location permission is granted, a loader bound to a custom LifecycleProvider and a
 * master locator delivers the planted latitude once the main looper runs, and it stops when the
 * captured lifecycle listener gets onDestroy. Both loaders share one listener, so the results list
 * fills up in delivery order.
 */
package com.meituan.android.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.impl.PrivacySetup;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.android.privacy.locate.lifecycle.LifecycleListener;
import com.meituan.android.privacy.locate.lifecycle.LifecycleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// its own sandbox: the master locator is a process singleton that keeps its first application
@Config(application = Application.class, instrumentedPackages = "com.meituan.android.privacy.locate")
public class PrivacyLocationTest {
    /** A page's loader gives the fix only while location is granted, and ends with the page. */
    @Test
    public void loaderFollowsPermissionAndLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        // PrivacySetup's static context is set by hand, because this test makes no init call.
        PrivacySetup.appContext = app;
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // Once permission is granted, the second loader is expected to report this fix's latitude,
        // 39.9.
        shadowOf(system).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<MtLocation> results = new ArrayList<>();
        Loader.OnLoadCompleteListener<MtLocation> listener = new Loader.OnLoadCompleteListener<MtLocation>() {
            @Override
            public void onLoadComplete(Loader<MtLocation> loader, MtLocation data) {
                results.add(data);
            }
        };
        // No location permission has been granted yet, so this loader is expected to complete with
        // null.
        Loader<MtLocation> denied = MtLocationLoaderWrapper.forActivity(activity, "biz", null).createLoader(activity, LocationLoaderFactory.LoadStrategy.normal, null);
        denied.registerListener(1, listener);
        denied.startLoading();
        // This is read without idling the looper, so the null must already have been delivered by
        // the time startLoading returns.
        assertNull(results.get(0));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Captures the listener the wrapper registers, so the test can end the page itself by
        // calling onDestroy.
        final List<LifecycleListener> page = new ArrayList<>();
        Loader<MtLocation> loader = MtLocationLoaderWrapper.forLifecycle(new LifecycleProvider() {
            @Override
            public void addListener(LifecycleListener listener) {
                page.add(listener);
            }
        }, "biz", new MasterLocatorFactoryImpl().createMasterLocator(app, null, "kga", 1))
                .createLoader(activity, LocationLoaderFactory.LoadStrategy.timer, null);
        loader.registerListener(2, listener);
        loader.startLoading();
        // Runs the posted work, so the timer loader can deliver its fix.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1, because index 0 holds the null from the denied loader.
        assertEquals(39.9, results.get(1).getLatitude(), 1e-9);
        assertTrue(loader.isStarted());
        // Destroying the page must stop the loader without any call to stopLoading.
        page.get(0).onDestroy();
        assertFalse(loader.isStarted());
    }
}
