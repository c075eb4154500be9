/*
 * Checks the MSC launch wiring. MSCInstrumentation picks the activity class from the appId in the
 * intent's link. A launch event relayed through LaunchEventHub for the host app fills
 * ColdStartTracker's cache and leaves exactly one logged entry tagged APP_Launch_Time.
 */
package com.sankuai.kga.msc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.meituan.android.common.babel.a;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msc.common.framework.LaunchEventHub;
import com.meituan.msc.lib.interfaces.MSCLaunchListener;
import com.meituan.msc.modules.container.MSCActivity;
import com.sankuai.kga.KgaApplication;
import com.sankuai.kga.KgaMainMSCActivity;
import com.sankuai.kga.init.ColdStartTracker;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MscLaunchTest {
    /** The host mini program opens in the home container, other apps in the plain container. */
    @Test
    public void newActivityRoutesByAppId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MSCInstrumentation instrumentation = new MSCInstrumentation(app);
        ClassLoader loader = getClass().getClassLoader();

        Intent host = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID"));
        // The host appId yields KgaMainMSCActivity even though MSCActivity was asked for.
        Activity home = instrumentation.newActivity(loader, MSCActivity.class.getName(), host);
        assertTrue(home instanceof KgaMainMSCActivity);

        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://app.example/msc?appId=other"));
        // Another appId yields plain MSCActivity even when KgaMainMSCActivity is named, so the
        // class name passed in does not decide the result.
        Activity plain = instrumentation.newActivity(loader, KgaMainMSCActivity.class.getName(), other);
        assertSame(MSCActivity.class, plain.getClass());
    }

    /** The first render of the host app is recorded as a cold-start end and reported once. */
    @Test
    public void firstRenderOfHostAppIsReported() {
        KgaApplication.policyAccepted = false;
        Map<String, Object> params = new HashMap<>();
        // usedRenderCache true is what leads to render_type used_rendercache in the cache.
        params.put("usedRenderCache", true);
        // a listener beside the app's hears the render as an event only, not also as a launch error
        final StringBuilder heard = new StringBuilder();
        MSCLaunchListener listener = new MSCLaunchListener() {
            public void onLaunchStart(String appId) {
            }

            public void onLaunchError(String appId, String message) {
                heard.append("error ");
            }

            public void onLaunchEvent(String appId, String message, Map<String, Object> extras) {
                heard.append("event ");
            }
        };
        // The listener is added only around the relay call and removed before the asserts, so it
        // hears just this one event.
        LaunchEventHub.getInstance().launchListeners.add(listener);
        LaunchEventHub.getInstance().launchRelay.onLaunchEvent("YOUR_MSC_APP_ID", "pages/index/index", params);
        LaunchEventHub.getInstance().launchListeners.remove(listener);
        assertEquals("event ", heard.toString());

        HashMap cache = ColdStartTracker.getInstance().cache;
        assertEquals("used_rendercache", cache.get("render_type"));
        // end_type in the cache is fp, while the logged entry's end_type is used_rendercache.
        assertEquals("fp", cache.get("end_type"));
        int launchReports = 0;
        for (Log log : a.records) {
            if ("APP_Launch_Time".equals(log.tag)) {
                launchReports++;
                assertEquals("used_rendercache", log.optional.get("end_type"));
            }
        }
        // Exactly one entry carries the tag, so the render is reported once.
        assertEquals(1, launchReports);
    }
}
