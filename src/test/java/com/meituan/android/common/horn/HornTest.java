/*
 * Tests the Horn config fetch against a MockWebServer. The first test checks the launch batch
 * request and the value it delivers. It then checks that a push starts a second fetch carrying the
 * earlier etag. The second test checks how RefactorSwitch configs turn fetching off and on again.
 * The server URL and timer flag are static HornEnv fields set before init, and the callback is
 * registered before init. Replies are served in queue order, so the first fetch gets version 3 and
 * the push fetch gets version 4.
 */
package com.meituan.android.common.horn;

import android.app.Application;

import com.meituan.android.common.horn2.HornEnv;
import com.meituan.android.common.horn2.HornUtils;
import com.meituan.android.common.horn2.RefactorSwitch;
import com.sankuai.kga.init.main.ui.HornConfigProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Horn's first init is tested here, so it runs in a sandbox of its own (other jobs init Horn too). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.meituan.android.common.horn.HornTest")
public class HornTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a reply keyed by config name; each entry holds an etag and a data object with the
     * value string and its version.
     */
    private static MockResponse reply(String key, String etag, String value, int version) throws Exception {
        JSONObject data = new JSONObject().put("value", value).put("version", version);
        JSONObject body = new JSONObject().put(key, new JSONObject().put("etag", etag).put("data", data));
        return new MockResponse().setBody(body.toString());
    }

    /** Init, the launch batch delivers the server's value, a push fetches it again. */
    @Test
    public void launchBatchThenPushDeliverValues() throws Exception {
        server.enqueue(reply("health_check", "e1", "{\"a\":1}", 3));
        server.enqueue(reply("health_check", "e2", "{\"a\":2}", 4));
        server.start();
        HornEnv.serverUrl = server.url("/").toString();
        // Both static settings are written before init, which is where the client is set up from
        // them.
        HornEnv.timerEnabled = false;
        Application app = RuntimeEnvironment.getApplication();

        // Callback values pass between threads through a bounded queue, which is polled below with
        // a timeout.
        final BlockingQueue<String> values = new ArrayBlockingQueue<>(10);
        Horn.register("health_check", new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                values.add(enable + ":" + result);
            }
        });
        Horn.init(app, new HornConfigProvider());

        // Waits up to 15 seconds for the first delivery: enable is true and the result is the
        // value from the first reply.
        assertEquals("true:{\"a\":1}", values.poll(15, TimeUnit.SECONDS));
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(request.getPath().startsWith("/hornNew?"));
        assertTrue(request.getPath().contains("source=FirstBatch"));
        // The request body is JSON keyed by config name, and each entry is itself a JSON string
        // whose query ends with os=android.
        JSONObject detail = new JSONObject(new JSONObject(request.getBody().readUtf8()).getString("health_check"));
        assertTrue(detail.getString("query").endsWith("os=android"));
        assertEquals("{\"a\":1}", Horn.accessCache("health_check"));

        // The push listener is subscribed once the second launch batch is done.
        long end = System.currentTimeMillis() + 15000;
        com.dianping.sharkpush.SharkPushConfig push = null;
        // The push subscription appears after the launch work, so the loop polls the static
        // registry every 100 ms for up to 15 seconds.
        while (push == null && System.currentTimeMillis() < end) {
            push = com.dianping.sharkpush.SharkPushManager.configs.get("horn");
            Thread.sleep(100);
        }
        assertNotNull(push);
        // A push payload carrying the config name in UTF-8 starts a fetch of that config.
        push.callback.onReceive("horn", "health_check".getBytes("UTF-8"));
        assertEquals("true:{\"a\":2}", values.poll(10, TimeUnit.SECONDS));
        JSONObject pushed = new JSONObject(new JSONObject(server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8()).getString("health_check"));
        // The push fetch sends etag e1 from the first reply, and the value from the second reply
        // is delivered.
        assertEquals("e1", pushed.getString("etag"));
    }

    /** "enable":false writes the stop file, which stops fetching; legacy mode with true removes it. */
    @Test
    public void refactorSwitchStopsFetching() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // Fetching is allowed before any stop file exists.
        assertTrue(HornUtils.canFetchNow(app));
        // With the third argument false, enable false writes the stop file and fetching stops.
        RefactorSwitch.applyConfig(new RefactorSwitch(new HornClient(), app, false), "{\"enable\":false}");
        assertFalse(HornUtils.canFetchNow(app));
        // In legacy mode, enable true removes the stop file, so fetching is allowed again.
        RefactorSwitch.applyConfig(new RefactorSwitch(new HornClient(), app, true), "{\"enable\":true}");
        assertTrue(HornUtils.canFetchNow(app));
    }
}
