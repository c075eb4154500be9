package com.meituan.android.common.locate;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.cache.LocationDiskCache;
import com.meituan.android.common.locate.fusionlocation.FusionLocationManager;
import com.meituan.android.common.locate.fusionlocation.FusionLocationTask;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.android.privacy.locate.lifecycle.LifecycleListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;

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

// each test in a sandbox of its own: the locate singletons keep the context of their first application
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.meituan.android.common.locate.locator")
public class MasterLocatorLoaderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // a device that has been up a while: the disk cache is written at most every 15 s of
        // uptime, the Wi-Fi scan refreshed at most every 30 s
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(40));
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

    /** A page's loader as the KNB and MSI location calls get it: the privacy factory over the master locator. */
    private static Loader<MtLocation> pageLoader(MasterLocator master, List<LifecycleListener> page) {
        return MtLocationLoaderWrapper.forLifecycle(page::add, "biz_test", master).createLoader(RuntimeEnvironment.getApplication(), LocationLoaderFactory.LoadStrategy.normal,
                new LoadConfigImpl().put("locationTimeout", "5000").put("business_id", "biz_test"));
    }

    /**
     * A page's loader starts the master locator; its GPS fix is reverse-geocoded
     * by the regeo server and delivered, the locator stops with the page, and the fix is kept as
     * the cached last location on disk.
     */
    @Test
    public void loaderDeliversMasterLocatorFixAndCachesIt() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", 200).put("data", new JSONObject()
                .put("country", "DE").put("city", "Berlin").put("district", "Mitte").put("address", "Unter den Linden")).toString()));
        server.start();
        System.setProperty("starship.baseUrl", server.url("/").toString());
        MtLocation delivered;
        try {
            MasterLocator master = new MasterLocatorFactoryImpl().createMasterLocator(app, null, "kga", 1);
            List<LifecycleListener> page = new ArrayList<>();
            Loader<MtLocation> loader = pageLoader(master, page);
            final List<MtLocation> results = new ArrayList<>();
            loader.registerListener(1, (l, data) -> results.add(data));
            loader.startLoading();
            assertTrue(((com.meituan.android.common.locate.locator.Locator) master).isRunning());

            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).simulateLocation(fix(52.52, 13.405));
            await(() -> !results.isEmpty());

            assertEquals(1, results.size());
            delivered = results.get(0);
            assertEquals(LocationManager.GPS_PROVIDER, delivered.getProvider());
            assertEquals(52.52, delivered.getExtras().getDouble("gpslat"), 1e-9);
            assertEquals(13.405, delivered.getExtras().getDouble("gpslng"), 1e-9);
            assertEquals("/v1/location/regeo", server.takeRequest().getRequestUrl().encodedPath());
            assertEquals("Mitte", delivered.getMtAddress().getDistrict());
            assertEquals("Berlin", delivered.getExtras().getString("city"));
            assertNotNull(master.getLastMtLocation());

            page.get(0).onDestroy();
            assertFalse(((com.meituan.android.common.locate.locator.Locator) master).isRunning());
        } finally {
            System.clearProperty("starship.baseUrl");
            server.shutdown();
        }

        // The fix reaches the disk cache that readers use before any new fix.
        await(() -> LocationDiskCache.getInstance().readLocation(app) != null);
        MtLocation cached = LocationDiskCache.getInstance().readLocation(app);
        assertNotNull(cached);
        assertEquals(delivered.getLatitude(), cached.getLatitude(), 1e-6);
        assertEquals(delivered.getLongitude(), cached.getLongitude(), 1e-6);
    }

    /**
     * While the master locator runs for a page's loader it scans Bluetooth beacons (a found one goes into the
     * regeo request's beacons), refreshes the Wi-Fi scan and reads the barometer into the pressure cache;
     * stopping it ends beacons and barometer.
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
        List<LifecycleListener> page = new ArrayList<>();
        pageLoader(master, page).startLoading();
        final com.meituan.android.common.locate.ble.BleBeaconScanner scanner = com.meituan.android.common.locate.ble.BleBeaconScanner.getInstance();
        await(() -> scanner.scanning.get());
        assertTrue(scanner.scanning.get());
        // and refreshed the Wi-Fi scan
        final com.meituan.android.common.locate.provider.FingerprintRefreshProvider wifi =
                com.meituan.android.common.locate.provider.FingerprintRefreshProvider.getInstance();
        await(() -> wifi.lastScanTime != 0);
        assertTrue(wifi.lastScanTime != 0);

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

        page.get(0).onDestroy();
        await(() -> !scanner.scanning.get());
        assertFalse(scanner.scanning.get());
        assertFalse(com.meituan.android.common.locate.provider.PressureProvider.getInstance(app).isStarted());
    }

    /** A fast Wi-Fi/cell fix in China reaches the loader converted, as the latest location holds it. */
    @Test
    public void fastFixReachesListenerConverted() {
        FusionLocationManager manager = new FusionLocationManager();
        manager.init(app, null);
        final List<MtLocation> got = new ArrayList<>();
        manager.listeners.add((FusionLocationManager.FusionListener) (location, times) -> got.add(location));
        new FusionLocationTask(manager, new MtLocation(fix(39.9, 116.4))).run();
        assertEquals(1, got.size());
        assertEquals(manager.latestLocation.getLatitude(), got.get(0).getLatitude(), 1e-9);
        assertTrue(Math.abs(got.get(0).getLatitude() - 39.9) > 1e-4);
    }
}
