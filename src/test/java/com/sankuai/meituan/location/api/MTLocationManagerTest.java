/*
 * Tests location delivery with Robolectric's shadowed LocationManager: providers are switched on
 * or off per test, a fix is fed in by hand, and the main looper is idled so posted callbacks run.
 * Two tests go through LocationEngine, whose callback appends status and location to results. The
 * third calls MTLocationManager directly from a worker thread to check which thread receives the
 * result. Each test sets ApplicationHolder.application before any location call.
 */
package com.sankuai.meituan.location.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.android.singleton.ApplicationHolder;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.location.LocationEngine;
import com.meituan.msi.location.LocationResultCallback;
import com.meituan.msi.provider.LocationLoaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An MSI location request gets the device's fix, or the reason there is none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MTLocationManagerTest {
    /**
     * Each entry holds the status and location passed to the engine's callback; the message is not
     * kept.
     */
    private final List<Object[]> results = new ArrayList<>();

    private LocationEngine engine() {
        LocationLoaderConfig config = new LocationLoaderConfig();
        // The config token and the token passed to startLocation are both t.
        config.token = "t";
        return new LocationEngine(config, new LocationResultCallback() {
            @Override
            public void onResult(int status, MsiLocation location, String message) {
                results.add(new Object[]{status, location});
            }
        });
    }

    @Test
    public void singleRequestDeliversTheDeviceFix() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.application = app;
        // Fine location is granted and only GPS is enabled, so only the GPS provider can serve the
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        engine().startLocation("t");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated after the request starts so the listener registered by
        // startLocation receives it; idling the main looper runs the delivery.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        // Status 0 marks success, and the latitude 31.2 set on the fix comes back unchanged within
        // 1e-6.
        assertEquals(0, results.get(0)[0]);
        assertEquals(31.2, ((MsiLocation) results.get(0)[1]).latitude, 1e-6);
    }

    @Test
    public void noEnabledProviderFailsTheRequest() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.application = app;
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the failure is expected from startLocation itself, so no looper
        // idling precedes the asserts.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        engine().startLocation("t");

        assertEquals(1, results.size());
        // The single result carries the value of PROVIDER_DISABLED as its status.
        assertEquals(MTLocation.LocationStatus.PROVIDER_DISABLED.getValue(), results.get(0)[0]);
    }

    @Test
    public void failureOfARequestFromAnotherThreadArrivesOnTheGivenLooper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.application = app;
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        final List<Thread> threads = new ArrayList<>();
        final MTLocationListener listener = new MTLocationListener() {
            @Override
            public void onLocationChanged(MTLocation location) {
                threads.add(Thread.currentThread());
            }
        };

        // The request is made on a separate thread that is joined before the idle, so the delivery
        // must have been posted to the main looper passed in.
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                MTLocationManager.instance().requestSingleMTLocationUpdate(new MTLocationRequest("t"), listener,
                        Looper.getMainLooper());
            }
        });
        caller.start();
        caller.join();
        shadowOf(Looper.getMainLooper()).idle();

        // The listener ran exactly once, on the main looper's thread rather than on the caller
        // thread.
        assertEquals(1, threads.size());
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
