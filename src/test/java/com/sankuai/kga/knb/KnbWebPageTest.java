/*
 * Opens the web container on an app-scheme link that wraps an https page, then drives its
 * KNBBridge directly and reads each answer back from the last script the WebView evaluated.
 * openPage must run first in each test, because it fills the web and bridge fields that call and
 * the asserts use. The tests cover the container's settings, user info, step recording, custom
 * tags, login, a located fix, privacy histories, and failed location, share and upload calls.
 */
package com.sankuai.kga.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.dianping.titans.js.KNBJsBridge;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.kga.knb.impl.KgaJsPerformer;
import com.sankuai.kga.perf.betterlink.LinkRecorder;
import com.sankuai.meituan.android.knb.KNBWebManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The KNB page opens with the app's environment, and its JS bridge is served by the app. */
@RunWith(RobolectricTestRunner.class)
public class KnbWebPageTest {
    private WebView web;
    private KNBJsBridge bridge;

    private void openPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("appscheme://app.example/web?url=" + Uri.encode("https://example.com/a")));
        UXKNBWebViewActivity activity = Robolectric.buildActivity(UXKNBWebViewActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the activity's content view, so the cast
        // depends on the container putting it there.
        web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The bridge is the object registered on the WebView under the name KNBBridge, so
        // dispatching on it takes the same path as a call from the page's script.
        bridge = (KNBJsBridge) shadowOf(web).getJavascriptInterface("KNBBridge");
    }

    /**
     * Dispatches with callback id cb1 and idles the main looper so the answer gets posted. It then
     * cuts the JSON object out of the callback script, from the '{' after the first ',{' up to the
     * last ')'. For a script shaped like f("cb1",{"status":"success"}), that yields
     * {"status":"success"}. Only the last evaluated script is read.
     */
    private JSONObject call(String method, String args) throws Exception {
        bridge.dispatch(method, new JSONObject(args), "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf(",{") + 1, js.lastIndexOf(')')));
    }

    @Test
    public void pageLoadsWithAppEnvironmentAndBridgeAnswers() throws Exception {
        openPage();
        assertTrue(KNBWebManager.getJsbPerformer() instanceof KgaJsPerformer);
        assertEquals(25000, KNBWebManager.getSetting().getWebTimeout());
        assertTrue(KNBWebManager.getWhiteSet().getSchemeWhiteSet().contains("hybrid"));
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the requested one with a utm_campaign query appended by the container.
        assertTrue(loaded, loaded.startsWith("https://example.com/a?utm_campaign="));

        JSONObject user = call("getUserInfo", "{}");
        assertEquals("success", user.getString("status"));
        // No user is logged in, so userId reads -1 while status is still success.
        assertEquals("-1", user.getString("userId"));
        assertEquals("mt", user.getString("type"));

        JSONObject step = call("grocery.recordStep", "{\"params\":{\"stepName\":\"page_step\",\"stepTime\":1000}}");
        assertEquals("success", step.getString("status"));
        // The recorded step is keyed by the stepName taken from the params object.
        assertTrue(LinkRecorder.getInstance().pendingSteps.containsKey("page_step"));

        // the page's custom tags for its first-screen report go on the weaver's bus
        assertEquals("success", call("ffp.addCustomTags", "{\"tags\":{\"abTest\":\"B\"}}").getString("status"));
        // The last event on the weaver's bus is taken as the one that this call posted.
        java.util.List<com.meituan.android.common.weaver.interfaces.WeaverEvent> events =
                com.meituan.android.common.weaver.interfaces.Weaver.getInstance().getEvents();
        assertEquals("B", ((com.meituan.android.common.weaver.impl.ffp.ActivityFfpEvent) events.get(events.size() - 1)).tags.get("abTest"));
    }

    /** Login opens the passport page, and the page gets the user once login has set the cookies. */
    @Test
    public void loginAnswersAfterPassportLogin() throws Exception {
        openPage();
        // Login answers only after passport reports success, so the started login activity is
        // checked first and the answer is read after loginSuccess.
        bridge.dispatch("login", new JSONObject(), "cb2");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenter.ACTION_LOGIN, login.getAction());

        User user = new User();
        user.id = 42L;
        user.token = "tk";
        // loginSuccess with id 42 completes the pending login call, and the page's answer gives
        // that id as the string 42.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user, 1);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(js.substring(js.indexOf(",{") + 1, js.lastIndexOf(')')));
        assertEquals("success", answer.getString("status"));
        assertEquals("42", answer.getString("userId"));
        // Logs out so that the passport user set above does not remain.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /** With location granted, the page's getLocation answers with the master locator's GPS fix. */
    @Test
    public void locationAnswersWithTheLocatorsFix() throws Exception {
        // the regeo server: none listens on this machine's port 1, so the address stays empty
        System.setProperty("starship.baseUrl", "http://localhost:1/");
        // The finally block clears the property even when an assert fails.
        try {
            // Granting fine location first lets getLocation wait for a fix, where
            // bridgeErrorsReachThePage sees it fail at once.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            openPage();
            bridge.dispatch("getLocation", new JSONObject("{\"mode\":\"normal\",\"sceneToken\":\"t\"}"), "cb3");
            android.location.Location fix = new android.location.Location("gps");
            fix.setLatitude(52.52);
            fix.setLongitude(13.405);
            fix.setTime(System.currentTimeMillis());
            // The fix goes in through the system LocationManager's shadow, which is where the
            // locator listens.
            shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
            String js = null;
            // Polls up to 500 times with a 10 ms sleep, about five seconds, until the last script
            // mentions lat. The answer may come only after work off the main thread, so a single
            // idle is not enough.
            for (int i = 0; i < 500 && (js == null || !js.contains("lat")); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                js = shadowOf(web).getLastEvaluatedJavascript();
            }
            JSONObject answer = new JSONObject(js.substring(js.indexOf(",{") + 1, js.lastIndexOf(')')));
            assertEquals("success", answer.getString("status"));
            // The latitude comes back as it was set on the fix, within 1e-9.
            assertEquals(52.52, answer.getDouble("lat"), 1e-9);
        } finally {
            System.clearProperty("starship.baseUrl");
        }
    }

    /** The page reads the privacy SDK's record of location accesses. */
    @Test
    public void privacyHistoriesReachThePage() throws Exception {
        // what the privacy task does after consent, then one located fix reported to the privacy SDK
        new com.sankuai.kga.init.main.io.PrivacyPolicyTask().execute(RuntimeEnvironment.getApplication());
        // The fix is reported through the privacy SDK's report task before the page opens, so it
        // is already in the record when the page asks.
        com.meituan.android.common.locate.MtLocation fix = new com.meituan.android.common.locate.MtLocation("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        new com.meituan.android.privacy.locate.proxy.LocationReportTask(fix).run();
        openPage();
        JSONObject answer = call("privacy.getHistories", "{}");
        assertEquals("success", answer.getString("status"));
        // The newest record is taken as the last element of the histories array.
        JSONObject last = answer.getJSONArray("histories").getJSONObject(answer.getJSONArray("histories").length() - 1);
        assertEquals(116.4, last.getDouble("longitude"), 1e-9);
    }

    @Test
    public void bridgeErrorsReachThePage() throws Exception {
        openPage();
        // With no location permission, instant mode fails at once, and errorMsg begins with the
        // fixed text that names permissionId Locate.continuous.
        JSONObject location = call("getLocation", "{\"mode\":\"instant\",\"sceneToken\":\"t\"}");
        assertEquals("fail", location.getString("status"));
        assertTrue(location.getString("errorMsg").startsWith("no permission for location，permissionId=Locate.continuous"));

        // WeChat is not installed here, so the WeChat friend share of an image fails with -502
        JSONObject share = call("shareImage", "{\"channel\":0,\"image\":\"https://example.com/i.png\"}");
        assertEquals("fail", share.getString("status"));
        assertEquals(-502, share.getInt("errorCode"));

        // uploadPhoto with empty arguments fails back to the page.
        JSONObject upload = call("uploadPhoto", "{}");
        assertEquals("fail", upload.getString("status"));
    }
}
