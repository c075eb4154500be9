/*
 * Calls MSI APIs of the host's service registry from the home page, one area per test: host
 * version and upgrade, payment, ciphers, recording, cached location and its area code,
 * fingerprints, A/B strategies, native events, location loaders, tunnel state and the Wi-Fi
 * location fingerprint. Where an API depends on process-wide state, the test prepares it through
 * the app's init tasks or the process's singletons, and where it changes a shared setting it puts
 * the setting back in a finally. Mock servers answer the network calls so the requests they
 * receive can be checked, and keepFix supplies the location fix the cached-location tests need.
 */
package com.meituan.msc.modules.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.util.Base64;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.common.locate.provider.AppContext;
import com.dianping.sdk.pike.PikeGlobal;
import com.meituan.android.common.locate.cache.LocationCacheConfig;
import com.meituan.android.common.locate.locator.Locator;
import com.meituan.android.common.locate.model.OpenCity;
import com.meituan.android.singleton.MasterLocatorSingleton;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.map.ILocationCallback;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.MsiContextWrapper;
import com.meituan.msi.api.MsiErrorInfo;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.api.record.RecordManager;
import com.meituan.msi.api.record.RecordService;
import com.meituan.msi.bean.ApiResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.provider.LocationLoaderConfig;
import com.meituan.msi.util.ModuleFilter;
import com.sankuai.kga.init.main.MSIEventTask;
import com.sankuai.meituan.abtestv2.ABTestImpl;
import com.sankuai.meituan.abtestv2.ABTestService;
import com.dianping.sharkpush.SharkPushManager;
import com.sankuai.kga.init.main.io.PrivacyPolicyTask;
import com.sankuai.kga.init.main.ui.UpdateAppInitTask;
import com.sankuai.kga.singleton.CityControllerSingleton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.security.KeyPairGenerator;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The MSI APIs of the service registry, each called by the home page through the container's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiRegistryApisTest extends HomePageBridge {

    @Test
    public void hostAdaptersAnswerForTheHost() throws Exception {
        // The host adapter reports the host app's version, 1.3.0 in this build.
        JSONObject version = call("getHostAppVersion", "{}", "1");
        assertEquals(version.toString(), "1.3.0", version.getJSONObject("data").getString("version"));
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        // The version server's URL and the manager's context and options are saved first, so the
        // finally can put the process's manager back after the init task below changes them.
        String versionServer = UpgradeManager.baseUrl;
        UpgradeManager upgrade = UpgradeManager.getInstance();
        Context upgradeContext = upgrade.context;
        com.meituan.android.upgrade.UpgradeOptions upgradeConfig = upgrade.options;
        try {
            // the app start's upgrade task, then the page asks the host to update: the version server is asked
            UpgradeManager.baseUrl = server.url("/").toString();
            // Runs the app start's upgrade init task on the application before the page asks the
            // host to update.
            new UpdateAppInitTask().execute((Application) MsiConstants.getContext());
            assertEquals(200, call("updateHostApp", "{}", "2").getInt("statusCode"));
            // Waits up to ten seconds for the version check; its package query parameter must be
            // the app's own package name.
            RecordedRequest check = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals(MsiConstants.getContext().getPackageName(), check.getRequestUrl().queryParameter("package"));
        } finally {
            // the process's upgrade manager as it was (its idle update check of later starts asks no server)
            UpgradeManager.baseUrl = versionServer;
            upgrade.context = upgradeContext;
            upgrade.options = upgradeConfig;
            server.shutdown();
        }
        // payment is a host service stood in here: it is not available, with its default error
        assertEquals(20003, call("mtRequestPayment", "{}", "3").getInt("errno"));
        // the contract API's wrapper answers the host's failures as a success without data
        assertEquals(200, call("openPaymentCommissionContract", "{}", "4").getInt("statusCode"));
    }

    /**
     * The lambda stores the response in a one-element array, since a local it captures must be
     * effectively final.
     */
    @Test
    public void hostFailureWithItsStatusTakesTheDefaultError() {
        ApiResponse[] reply = new ApiResponse[1];
        MsiContext context = new MsiContext(new ApiRequest<Object>("mtRequestPayment", null, null, null, "1", 0), null, response -> reply[0] = response);
        // The host fails with status 400; the wrapper keeps that status and attaches the default
        // error 20003 it was built with, which the next two lines check.
        new MsiContextWrapper<Object>(context, MsiErrorInfo.of(20003)).onError(400, "payment is not available", null);
        assertEquals(400, reply[0].statusCode);
        assertEquals(20003, ((ErrorCodes) reply[0].error).code);
    }

    @Test
    public void cipherRoundTripsAesAndEncryptsRsa() throws Exception {
        // Key and iv are 16 characters each, 16 bytes as ASCII; the ciphertext encrypt returns is
        // fed back to decrypt with the same key and iv, and must give hello again.
        String aes = "{\"cipherType\":1,\"key\":\"0123456789abcdef\",\"iv\":\"fedcba9876543210\",\"data\":";
        String secret = call("encrypt", aes + "\"hello\"}", "1").getJSONObject("data").getString("data");
        assertEquals("hello", call("decrypt", aes + "\"" + secret + "\"}", "2").getJSONObject("data").getString("data"));

        // A fresh RSA key pair each run; only the public key's encoded form is sent, as Base64
        // with NO_WRAP so the JSON string holds no line breaks.
        String publicKey = Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        JSONObject rsa = call("encrypt", "{\"cipherType\":2,\"key\":\"" + publicKey + "\",\"data\":\"hello\"}", "3");
        // RSA ciphertext is as long as the key's modulus, so 256 bytes means a 2048-bit key.
        assertEquals(rsa.toString(), 256, Base64.decode(rsa.getJSONObject("data").getString("data"), Base64.NO_WRAP).length);
        // An unknown cipherType on encrypt is answered with status 400, while the decrypt below is
        // checked by its errno, 29999.
        assertEquals(400, call("encrypt", "{\"cipherType\":7,\"data\":\"x\"}", "4").getInt("statusCode"));
        assertEquals(29999, call("decrypt", "{\"cipherType\":3,\"data\":\"x\"}", "5").getInt("errno"));
    }

    @Test
    public void recordRunsInTheForegroundServiceAndTellsThePage() throws Exception {
        // startRecord replies 200 and starts the recording service with ACTION_START_RECORDING and
        // the page's title as extra_title.
        assertEquals(200, call("startRecord", "{\"title\":\"t\",\"content\":\"c\"}", "1").getInt("statusCode"));
        Intent started = shadowOf((Application) MsiConstants.getContext()).getNextStartedService();
        assertEquals("ACTION_START_RECORDING", started.getAction());
        assertEquals("t", started.getStringExtra("extra_title"));
        // The page is told through the RecorderManager.onStart event, the first event of this
        // test.
        assertEquals("RecorderManager.onStart", awaitJs("MSIManagerModule.onEvent", 0).getString(0));
        // Android runs the service for the intent: it records in the foreground with the page's text
        shadowOf((Application) MsiConstants.getContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // create then startCommand, with flags 0 and start id 1, runs the intent the API sent the
        // way Android would start the service.
        RecordService service = Robolectric.buildService(RecordService.class, started).create().startCommand(0, 1).get();
        assertEquals("t", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
        String file = call("stopRecord", "{}", "2").getJSONObject("data").getString("tempFilePath");
        // The reply's tempFilePath is the path of RecordManager's output file.
        assertEquals(RecordManager.getInstance().getOutputFile().getPath(), file);
    }

    @Test
    public void stopRecordRepliesOnceTheRecorderHasFinishedTheFile() throws Exception {
        Application app = (Application) MsiConstants.getContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call("startRecord", "{}", "1");
        Robolectric.buildService(RecordService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Read through reflection while recording, so the recorder's state can still be checked
        // after stopRecord.
        MediaRecorder recorder = ReflectionHelpers.getField(RecordManager.getInstance(), "recorder");
        call("stopRecord", "{}", "2");
        // the service's stop intent has not run yet (Android runs it later), but the file the page got is finished
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void cachedLocationAndAddressNeedAFix() throws Exception {
        Application app = (Application) MsiConstants.getContext();
        // The privacy policy init task runs first, as at app start, before any location call.
        new PrivacyPolicyTask().execute(app);
        // No fix has been kept yet, so the call fails with 500.
        assertEquals(500, call("getCacheLocation", "{}", "1").getInt("statusCode"));
        keepFix(app);
        // wgs84 returns the fix as the device reported it, latitude 39.9.
        JSONObject reply = call("getCacheLocation", "{\"type\":\"wgs84\"}", "2");
        assertEquals(reply.toString(), 39.9, reply.getJSONObject("data").getDouble("latitude"), 1e-6);
        // bd09 is not an accepted type and is answered with 400.
        assertEquals(400, call("getCacheLocation", "{\"type\":\"bd09\"}", "3").getInt("statusCode"));
        // in China the locator keeps the fix in GCJ-02, the host's address info too
        double gcjLongitude = call("getCacheLocation", "{\"type\":\"gcj02\"}", "4").getJSONObject("data").getDouble("longitude");
        // The gcj02 longitude must differ from the reported 116.4 by more than 1e-4, and
        // getAddressInfo must give that same converted longitude.
        assertNotEquals(116.4, gcjLongitude, 1e-4);
        assertEquals(gcjLongitude, call("getAddressInfo", "{}", "5").getJSONObject("data").getDouble("longitude"), 1e-9);
    }

    @Test
    public void cachedLocationGivesTheAreaCodeOfItsCity() throws Exception {
        Application app = (Application) MsiConstants.getContext();
        new PrivacyPolicyTask().execute(app);
        // keepFix gives the locator a fix; the open city is then set on the fix
        // LocationCacheConfig returns as last.
        keepFix(app);
        // the open city of the kept fix, with its district's area code
        LocationCacheConfig.getInstance().getLastLocation().setOpenCity(new OpenCity(1, 1, 1, "Beijing", 0, "", "beijing", 110100, "Beijing", "beijing", 110100));
        JSONObject extra = call("getCacheLocation", "{\"type\":\"wgs84\"}", "1").getJSONObject("data").getJSONObject("_mt");
        // adcode comes back as the string 110100, the code set on the open city.
        assertEquals(extra.toString(), "110100", extra.getString("adcode"));
        // the same through the new location SDK's converter
        String appId = activity.containerController.runtime.getAppId();
        // Turned on for this app only and turned off again in the finally, so other tests keep the
        // old converter.
        ModuleFilter.getInstance().setNewLocationSdkEnabled(appId, true);
        try {
            assertEquals("110100", call("getCacheLocation", "{\"type\":\"wgs84\"}", "2").getJSONObject("data").getJSONObject("_mt").getString("adcode"));
        } finally {
            ModuleFilter.getInstance().setNewLocationSdkEnabled(appId, false);
        }
    }

    @Test
    public void riskFingerprintIsComputedInTheMainProcess() throws Exception {
        JSONObject reply = call("getRiskControlFingerprint", "{}", "1");
        // optString with a null default makes a missing fingerprint fail assertNotNull.
        assertNotNull(reply.toString(), reply.getJSONObject("data").optString("fingerprint", null));
    }

    @Test
    public void abTestStrategyComesFromTheServersPush() throws Exception {
        MockWebServer server = new MockWebServer();
        // The answer gives experiment exp1 strategy B in layer layer1, the layer the push below
        // names.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"body\":{\"tasks\":[{\"testKey\":\"exp1\",\"strategyKey\":\"B\","
                + "\"strategyInfo\":\"i\",\"flowKey\":\"f1\",\"layerKey\":\"L\",\"layerId\":\"layer1\",\"canUpdateCache\":false}]}}"));
        server.start();
        try {
            // All A/B requests of the client go to the mock server from here on.
            ABTestService.setBaseUrl(server.url("/").toString());
            // the page's first call starts the app's A/B client, which subscribes to the server's pushes
            SharkPushManager.configs.remove(ABTestImpl.bizKey);
            assertEquals(200, call("getABTestStrategy", "{\"testKey\":\"exp1\"}", "a").getInt("statusCode"));
            // Polls up to 250 times 20 ms, about five seconds, for that subscription to appear.
            for (int i = 0; i < 250 && !SharkPushManager.configs.containsKey(ABTestImpl.bizKey); i++) {
                Thread.sleep(20);
            }
            // the server pushes the layer whose strategies the client then fetches
            SharkPushManager.configs.get(ABTestImpl.bizKey).callback.onReceive(ABTestImpl.bizKey, "layer1".getBytes());
            String key = null;
            // Asks up to 100 times, each call with its own callbackId b0, b1 and so on, until the
            // reply holds a strategyKey.
            for (int i = 0; i < 100 && key == null; i++) {
                key = call("getABTestStrategy", "{\"testKey\":\"exp1\"}", "b" + i).getJSONObject("data").optString("strategyKey", null);
            }
            assertEquals("B", key);
            // Without a testKey the call is refused with 400.
            assertEquals(400, call("getABTestStrategy", "{}", "c").getInt("statusCode"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void pageEventsReachTheAppsListenersAndThePagesSubscriptions() throws Exception {
        // Runs the app start's native-event task before the page subscribes and publishes.
        new MSIEventTask().execute((Application) MsiConstants.getContext());
        String city = "{\"eventName\":\"com.sankuai.kga.msievent.city\",\"data\":{\"cityId\":42}}";
        // Subscribing first lets the event published next reach the page as an onEvent call.
        assertEquals(200, call("subscribeNativeEvent", city, "1").getInt("statusCode"));
        assertEquals(200, call("publishNativeEvent", city, "2").getInt("statusCode"));
        JSONArray event = awaitJs("MSIManagerModule.onEvent", 0);
        assertEquals("com.sankuai.kga.msievent.city", event.getString(0));
        assertEquals(42, event.getJSONObject(1).getInt("cityId"));
        // The app's own listener also took the city id 42 into the city controller.
        assertEquals(42, CityControllerSingleton.getCityController().getCityId());
    }

    @Test
    public void mscLocationLoadersComeFromMsisFactory() throws Exception {
        new PrivacyPolicyTask().execute(activity.getApplication());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        fix.setTime(System.currentTimeMillis());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationLoaderConfig config = new LocationLoaderConfig();
        // The loader config gives the app id the loader works for and the normal load strategy.
        config.token = "YOUR_MSC_APP_ID";
        config.loadStrategy = LocationLoaderConfig.LoadStrategy.normal;
        // the device's provider reports the fix to the process's locator
        ((Locator) MasterLocatorSingleton.getMasterLocator()).onLocationChanged(fix);
        final List<MsiLocation> fixes = new ArrayList<>();
        // Callbacks with a non-zero errorCode are not recorded, so the list holds only fixes.
        MSCEnvHelper.getILocationLoaderProvider().createLocationLoader(activity, config).startLocation(new ILocationCallback() {
            @Override
            public void onLocation(int errorCode, MsiLocation location, String errMsg) {
                if (errorCode == 0) {
                    fixes.add(location);
                }
            }
        }, "wgs84");
        // Polls up to 500 times 10 ms until the latest fix is at latitude 48.85; only the last
        // entry is checked, so earlier fixes with other values do not matter.
        for (int i = 0; i < 500 && (fixes.isEmpty() || fixes.get(fixes.size() - 1).latitude != 48.85); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(48.85, fixes.get(fixes.size() - 1).latitude, 1e-6);
    }

    @Test
    public void tunnelStateReachesThePageUntilItsListenerIsRemoved() throws Exception {
        // Registers a tunnel state listener for bizId b1 in PikeGlobal.stateListeners, where the
        // test reads it back.
        assertEquals(200, call("GlobalPike.addTunnelStateListener", "{\"bizId\":\"b1\"}", "1").getInt("statusCode"));
        // the tunnel opens
        PikeGlobal.stateListeners.get("b1").get(0).onOpen();
        // Opening the tunnel reaches the page as the event pike_tunnel_b1 with isReady true.
        JSONArray event = awaitJs("MSIManagerModule.onEvent", 0);
        assertEquals("pike_tunnel_b1", event.getString(0));
        assertTrue(event.getJSONObject(1).getBoolean("isReady"));
        assertEquals(200, call("GlobalPike.removeTunnelStateListener", "{\"bizId\":\"b1\"}", "2").getInt("statusCode"));
        // After removal the bizId has either no listener list or an empty one.
        assertTrue(PikeGlobal.stateListeners.get("b1") == null || PikeGlobal.stateListeners.get("b1").isEmpty());
    }

    @Test
    public void locationFingerprintNamesTheConnectedWifi() throws Exception {
        WifiManager wifi = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        ScanResult home = new ScanResult();
        home.SSID = "home";
        home.BSSID = "00:11:22:33:44:55";
        home.level = -50;
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
        WifiInfo connection = ShadowWifiInfo.newInstance();
        // Same BSSID as the scan result, so the reply can name that entry, home, with its level of
        // -50.
        shadowOf(connection).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(connection);
        JSONObject info = call("mtGetLocationFingerprint", "{\"maxBeaconCount\":-1}", "1").getJSONObject("data").getJSONObject("wifiInfo");
        assertEquals("home", info.getString("wifiName"));
        assertEquals(-50, info.getInt("wifiStrength"));
    }

    /** With the location permission granted, the device's provider reports a fix at 39.9, 116.4 to the process's locator, which keeps it. */
    private static void keepFix(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // The fix carries the current time rather than zero.
        fix.setTime(System.currentTimeMillis());
        ((Locator) MasterLocatorSingleton.getMasterLocator()).onLocationChanged(fix);
    }
}
