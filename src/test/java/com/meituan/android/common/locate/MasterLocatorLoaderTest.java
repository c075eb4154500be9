package com.meituan.android.common.locate;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.cache.LocationDiskCache;
import com.meituan.android.common.locate.loader.LocationDispatcher;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.provider.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MasterLocatorLoaderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // a device that has been up a while: the disk cache is written at most every 15 s of uptime
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Idles the main looper until the condition holds or about five seconds pass. */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * J16 and J17: a normal-strategy loader over the master locator delivers the system GPS fix,
     * then stops the locator on reset; the fix is kept as the cached last location on disk.
     */
    @Test
    public void loaderDeliversMasterLocatorFixAndCachesIt() throws Exception {
        MasterLocator master = new MasterLocatorFactoryImpl().createMasterLocator(app, null, "kga", 1);
        Loader<MtLocation> loader = LocationDispatcher.create(app, LocationLoaderFactory.LoadStrategy.normal,
                new LoadConfigImpl().put("locationTimeout", "5000").put("business_id", "biz_test"), master, "kga", Looper.getMainLooper());
        final List<MtLocation> results = new ArrayList<>();
        loader.registerListener(1, (l, data) -> results.add(data));
        loader.startLoading();

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(52.52, 13.405));
        await(() -> !results.isEmpty());

        assertEquals(1, results.size());
        MtLocation delivered = results.get(0);
        assertEquals(LocationManager.GPS_PROVIDER, delivered.getProvider());
        assertEquals(52.52, delivered.getExtras().getDouble("gpslat"), 1e-9);
        assertEquals(13.405, delivered.getExtras().getDouble("gpslng"), 1e-9);
        assertNotNull(master.getLastMtLocation());

        loader.reset();
        assertFalse(((com.meituan.android.common.locate.locator.Locator) master).isRunning());

        // J17: the fix reaches the disk cache that readers use before any new fix.
        await(() -> LocationDiskCache.getInstance().readLocation(app) != null);
        MtLocation cached = LocationDiskCache.getInstance().readLocation(app);
        assertNotNull(cached);
        assertEquals(delivered.getLatitude(), cached.getLatitude(), 1e-6);
        assertEquals(delivered.getLongitude(), cached.getLongitude(), 1e-6);
    }
}
