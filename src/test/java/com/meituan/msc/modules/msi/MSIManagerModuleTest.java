/*
 * Exercises MSI APIs from the home page's service JS: each test calls through the bridge the base
 * class opens, lets Robolectric shadows play the device (sensors, files, Wi-Fi, started
 * activities, the looper clock), and checks what comes back on the JS side. Asynchronous calls are
 * answered through MSIManagerModule.onResponse and matched by callbackId, invokeSync returns its
 * JSON string at once, and API events arrive as MSIManagerModule.onEvent with the event name first
 * and its data second. The last test also checks the per-second call limit by advancing the
 * looper's clock.
 */
package com.meituan.msc.modules.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.meituan.msc.jse.bridge.CallFunctionContext;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.android.common.babel.a;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.util.ReportSampler;
import com.sankuai.android.share.bean.ShareBaseBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The service JS of the home container calls MSI APIs through the engine's bridge
 * (MSIManagerModule); replies and API events come back to the JS side.
 */
@RunWith(RobolectricTestRunner.class)
public class MSIManagerModuleTest extends HomePageBridge {
    @Test
    public void pageCallReachesTheApiAndItsReplyAndEventsComeBack() throws Exception {
        // The shadow sensor manager lists no gyroscope until one is added, and startGyroscope
        // needs it to answer 200.
        SensorManager sensors = (SensorManager) MsiConstants.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        callFromJs("{\"name\":\"startGyroscope\",\"args\":{\"interval\":\"ui\"},\"callbackId\":\"7\"}");
        // Index 0 is enough here: this is the test's first asynchronous call, so the first
        // onResponse is its reply.
        JSONObject reply = awaitJs("MSIManagerModule.onResponse", 0).getJSONObject(0);
        assertEquals(reply.toString(), 200, reply.getInt("statusCode"));
        assertEquals("7", reply.getString("callbackId"));

        // The listener the API registered gets the values 1, 2 and 3, which the event reports as
        // x, y and z; only z, 3.0, is checked.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setValues(new float[]{1f, 2f, 3f}).setTimestamp(1).build());
        JSONArray event = awaitJs("MSIManagerModule.onEvent", 0);
        assertEquals("onGyroscopeChange", event.getString(0));
        assertEquals(3.0, event.getJSONObject(1).getDouble("z"), 0.0);
    }

    @Test
    public void syncCallIsAnsweredAtOnceAndAnUnknownApiFails() throws Exception {
        // invokeSync hands back the reply as a JSON string with no callback, so it is parsed here
        // directly.
        Object sync = engine.getMessageInterface().invokeSync(CallFunctionContext.DO_NOTHING_CONTEXT, "MSIManagerModule",
                "invokeSync", new JSONArray().put("{\"name\":\"getSwimlaneSync\",\"args\":{\"url\":\"http://lane.test\"}}"));
        assertEquals("http://lane.test", new JSONObject((String) sync).getJSONObject("data").getString("url"));

        // With no API of that name the reply is 404, still carrying callbackId 8 so the JS can
        // match it.
        callFromJs("{\"name\":\"noSuchApi\",\"callbackId\":\"8\"}");
        JSONObject reply = awaitJs("MSIManagerModule.onResponse", 0).getJSONObject(0);
        assertEquals(404, reply.getInt("statusCode"));
        assertEquals("8", reply.getString("callbackId"));
    }

    @Test
    public void pagePathsResolveToTheAppsFolders() throws Exception {
        // Page paths starting with ./ resolve against this root, so ./fonts/a.ttf names the file
        // written below.
        File root = new File(MsiConstants.getRoot());
        new File(root, "fonts").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "fonts/a.ttf"))) {
            out.write(new byte[]{0, 1, 0, 0});
        }
        try (FileOutputStream out = new FileOutputStream(new File(root, "a.png"))) {
            // A 20 by 10 PNG written as the source that compressImage reads.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject font = call("loadFontFace", "{\"family\":\"f\",\"source\":\"./fonts/a.ttf\"}", "1");
        assertEquals(font.toString(), "loaded", font.getJSONObject("data").getString("status"));
        // A font source with no file behind it is refused with errno 20004.
        assertEquals(20004, call("loadFontFace", "{\"family\":\"g\",\"source\":\"./fonts/none.ttf\"}", "2").getInt("errno"));

        // the compressed copy is a temp file of the app's cache folder, which the page hands on by its name
        String temp = call("compressImage", "{\"src\":\"./a.png\",\"quality\":80}", "3").getJSONObject("data").getString("tempFilePath");
        assertTrue(temp, temp.startsWith("msifile://"));
        assertTrue(new File(activity.containerController.runtime.getModule(IFileModule.class).getTempDirectory(), temp.substring(10)).isFile());
        // Granted only now, so saving to the album passes its storage permission check.
        shadowOf((Application) MsiConstants.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(200, call("saveImageToPhotosAlbum", "{\"filePath\":\"" + temp + "\"}", "4").getInt("statusCode"));
    }

    @Test
    public void imageShareOfAPageFileLeavesALaterNetworkImageRemote() throws Exception {
        // Each share starts an activity; idling the main looper lets that start happen before the
        // shadow is asked for it.
        callFromJs("{\"name\":\"share\",\"args\":{\"type\":2,\"imageUrl\":\"./a.png\"},\"callbackId\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShareBaseBean local = shadowOf(activity).getNextStartedActivity().getParcelableExtra("extra_share_data");
        callFromJs("{\"name\":\"share\",\"args\":{\"type\":2,\"imageUrl\":\"https://app.example/a.png\"},\"callbackId\":\"2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShareBaseBean network = shadowOf(activity).getNextStartedActivity().getParcelableExtra("extra_share_data");
        // The first share's page path is marked local, while the later network URL is not and is
        // kept unchanged as the image URL.
        assertTrue(local.isLocalImage());
        assertFalse(network.isLocalImage());
        assertEquals("https://app.example/a.png", network.getImageUrl());
    }

    @Test
    public void imageThatTheServerAnswersWithAnErrorIsNotSaved() throws Exception {
        MockWebServer server = new MockWebServer();
        // The 404 answer must make the save fail with errno 20012 rather than storing the error
        // body as an image.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        server.start();
        try {
            JSONObject reply = call("saveImageToPhotosAlbum", "{\"filePath\":\"" + server.url("/a.png") + "\"}", "9");
            assertEquals(reply.toString(), 20012, reply.getInt("errno"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void openLinkStartsThePageFromTheContainerAndRepliesItsResult() throws Exception {
        // With enableCallback the API starts the activity for a result, and the reply is held
        // until that result comes back.
        callFromJs("{\"name\":\"openLink\",\"args\":{\"url\":\"kangarooa://app.example/msc?appId=other\",\"enableCallback\":true},\"callbackId\":\"5\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("other", started.intent.getData().getQueryParameter("appId"));
        // Delivers RESULT_OK with a resultData extra of "done", which the reply carries in its
        // data.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("resultData", "done"));
        JSONObject reply = awaitJs("MSIManagerModule.onResponse", 0).getJSONObject(0);
        assertEquals("done", reply.getJSONObject("data").getString("resultData"));
    }

    @Test
    public void wifiListComesBackAsReplyAndEvent() throws Exception {
        WifiManager wifi = (WifiManager) MsiConstants.getContext().getSystemService(Context.WIFI_SERVICE);
        ScanResult result = new ScanResult();
        result.SSID = "home";
        result.BSSID = "00:11:22:33:44:55";
        // The WPA2 capability string is what makes the list entry report secure as true.
        result.capabilities = "[WPA2-PSK-CCMP]";
        result.level = -50;
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        // startWifi must come first; getWifiList then answers 200 and the list also arrives as the
        // onGetWifiList event.
        assertEquals(200, call("startWifi", "{}", "6").getInt("statusCode"));
        JSONObject list = call("getWifiList", "{}", "7");
        assertEquals(list.toString(), 200, list.getInt("statusCode"));
        JSONArray event = awaitJs("MSIManagerModule.onEvent", 0);
        assertEquals("onGetWifiList", event.getString(0));
        JSONObject home = event.getJSONObject(1).getJSONArray("wifiList").getJSONObject(0);
        assertEquals("home", home.getString("SSID"));
        assertTrue(home.getBoolean("secure"));
    }

    @Test
    public void stoppingWifiDuringAConnectEnablesTheSavedNetworksAgain() throws Exception {
        WifiManager wifi = (WifiManager) MsiConstants.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration office = new WifiConfiguration();
        // WifiConfiguration keeps an SSID wrapped in double quotes.
        office.SSID = "\"office\"";
        int officeId = wifi.addNetwork(office);
        // Enabled without turning the other networks off, so the test can later see it being
        // disabled and enabled again.
        wifi.enableNetwork(officeId, false);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setNetworkId(officeId);
        // The office network is the current connection, one of the saved networks the connect
        // turns off.
        shadowOf(wifi).setConnectionInfo(connected);
        ScanResult result = new ScanResult();
        result.SSID = "home";
        result.BSSID = "00:11:22:33:44:55";
        result.capabilities = "[WPA2-PSK-CCMP]";
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        assertEquals(200, call("startWifi", "{}", "1").getInt("statusCode"));
        // the connect waits for the network; meanwhile the saved ones are off
        callFromJs("{\"name\":\"connectWifi\",\"args\":{\"SSID\":\"home\",\"password\":\"12345678\"},\"callbackId\":\"2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The connect to home is still pending, and the saved office network is off at this point.
        assertFalse(shadowOf(wifi).isNetworkEnabled(officeId));
        // Stopping Wi-Fi while the connect still waits must turn the saved networks back on, which
        // the next line checks.
        assertEquals(200, call("stopWifi", "{}", "3").getInt("statusCode"));
        assertTrue(shadowOf(wifi).isNetworkEnabled(officeId));
    }

    @Test
    public void eachRunIsReportedAndCallsPastTheLimitAreRefused() throws Exception {
        // A rate of 1 reports every call; the finally puts back 0.1 so the setting does not carry
        // over to other tests in the process.
        ReportSampler.getInstance().sampleRate = 1f;
        try {
            assertEquals(200, call("getSwimlane", "{\"url\":\"http://lane.test\"}", "1").getInt("statusCode"));
        } finally {
            ReportSampler.getInstance().sampleRate = 0.1f;
        }
        boolean reported = false;
        // a.records is read under its own lock; the loop looks for any entry tagged apiCall whose
        // apiName is getSwimlane.
        synchronized (a.records) {
            for (Log log : a.records) {
                reported |= "apiCall".equals(log.tag) && "getSwimlane".equals(log.optional.get("apiName"));
            }
        }
        assertTrue(reported);
        // an API takes 10000 calls a second; past them it is refused, and from then on takes 1000 a second
        assertEquals(10000, syncCallsAnswered(10001));
        // Advances the looper's clock by one second so a new one-second window begins: after 10001
        // calls gave 10000 answers, the next 1001 calls give 1000.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1000, syncCallsAnswered(1001));
    }

    /**
     * Sends the given number of getSwimlaneSync calls and counts the replies with statusCode 200;
     * refused calls return another status and are not counted.
     */
    private int syncCallsAnswered(int calls) throws Exception {
        int answered = 0;
        for (int i = 0; i < calls; i++) {
            Object reply = engine.getMessageInterface().invokeSync(CallFunctionContext.DO_NOTHING_CONTEXT, "MSIManagerModule",
                    "invokeSync", new JSONArray().put("{\"name\":\"getSwimlaneSync\",\"args\":{\"url\":\"http://lane.test\"}}"));
            answered += new JSONObject((String) reply).getInt("statusCode") == 200 ? 1 : 0;
        }
        return answered;
    }
}
