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
import static org.junit.Assert.assertTrue;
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

    /**
     * J21: while the master locator runs it scans Bluetooth beacons (a found one goes into the
     * regeo request's beacons) and reads the barometer into the pressure cache; stopping it ends both.
     * Its own sandbox: the locate singletons keep the context of the first test's application.
     */
    @Test
    @Config(instrumentedPackages = "com.meituan.android.common.locate.ble")
    public void locatorScansBeaconsAndReadsPressure() throws Exception {
        com.meituan.android.common.locate.reporter.LocatePreferences.getPreferences(app).edit()
                .putBoolean("ble_scan", true).putBoolean("pressure_enable", true)
                .putLong("ble_scan_stop_delay", 0L).commit();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        android.hardware.Sensor barometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(barometer);

        MasterLocator master = new MasterLocatorFactoryImpl().createMasterLocator(app, null, "kga", 1);
        MtLocationInfo.MtLocationInfoListener listener = info -> true;
        master.addListener(listener, false, false);
        final com.meituan.android.common.locate.ble.BleBeaconScanner scanner = com.meituan.android.common.locate.ble.BleBeaconScanner.getInstance();
        await(() -> scanner.scanning.get());
        assertTrue(scanner.scanning.get());

        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("beacon-1");
        app.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_FOUND)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_RSSI, (short) -60));
        com.meituan.android.common.locate.ble.BleScanManager bles = com.meituan.android.common.locate.ble.BleScanManager.getInstance();
        await(() -> bles.getBeacons(com.meituan.android.common.locate.ble.BleScanManager.BleSource.POST).length() == 1);
        assertEquals(1, bles.getBeacons(com.meituan.android.common.locate.ble.BleScanManager.BleSource.POST).length());

        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder
                .newBuilder(barometer, new float[]{1013.25f}).build());
        assertEquals(1, com.meituan.android.common.locate.fusionlocation.PressureCache.getInstance().pressureFeatures.size());

        master.removeListener(listener);
        await(() -> !scanner.scanning.get());
        assertFalse(scanner.scanning.get());
        assertFalse(com.meituan.android.common.locate.provider.PressureProvider.getInstance(app).isStarted());
    }
}
