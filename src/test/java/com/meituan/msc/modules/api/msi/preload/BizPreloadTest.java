/*
 * Drives MscPreloadProvider.preloadBiz for an app id and checks the runtime it leaves behind.
 * preload fills a two-slot outcome from the callback: the response on success, or the message and
 * result code on failure. It idles the main looper until an answer comes or ten seconds pass. Each
 * test runs after the MSC init task and ends by destroying every runtime the RuntimeManager holds.
 * A runtime left over from one test would otherwise make the next preload of that app cancel.
 */
package com.meituan.msc.modules.api.msi.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.page.render.RendererManager;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.google.gson.JsonObject;
import com.sankuai.kga.init.main.MSCTask;
import com.meituan.msi.api.preload.PreloadBizCallback;
import com.meituan.msi.api.preload.PreloadBizParam;
import com.meituan.msi.api.preload.PreloadBizResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BizPreloadTest {

    /** A preload is asked by a page of a running app: the app's MSC init task has run. */
    @Before
    public void initMsc() {
        new MSCTask().execute(RuntimeEnvironment.getApplication());
    }

    @After
    public void destroyRuntimes() {
        // Walks a copy, so the live map is not iterated while runtimes are destroyed.
        for (MSCRuntime runtime : new ArrayList<>(RuntimeManager.runtimes.values())) {
            runtime.destroy(false, "test end");
        }
    }

    private static Object[] preload(String appId) throws Exception {
        return preload(appId, null);
    }

    private static Object[] preload(String appId, JsonObject extra) throws Exception {
        // Slot 0 holds the PreloadBizResp or the failure message, slot 1 the failure code; slot 0
        // still null after the wait means no answer came in time.
        final Object[] outcome = new Object[2];
        PreloadBizParam param = new PreloadBizParam();
        param.bundleName = appId;
        param.pageName = "pages/index/index";
        param.extra = extra;
        new MscPreloadProvider().preloadBiz(param, new PreloadBizCallback() {
            @Override
            public void onSuccess(PreloadBizResp resp) {
                outcome[0] = resp;
            }

            @Override
            public void onFail(String msg, int result) {
                outcome[0] = msg;
                outcome[1] = result;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Idling runs work posted to the main thread; the 5 ms sleep gives other threads time to
        // move.
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return outcome;
    }

    @Test
    public void preloadWarmsTheRuntimeAndIsNotRepeated() throws Exception {
        // A successful preload reports "success" and the target path, and leaves a runtime with
        // app config and a service engine.
        PreloadBizResp resp = (PreloadBizResp) preload("YOUR_MSC_APP_ID")[0];
        assertEquals("success", resp.preloadResp.get("mscPreload").getAsString());
        assertEquals("pages/index/index", resp.preloadResp.get("targetPath").getAsString());
        MSCRuntime runtime = RuntimeManager.getRuntime("YOUR_MSC_APP_ID");
        assertTrue(runtime.hasAppConfig());
        assertTrue(runtime.getServiceEngine() != null);

        // Once a container is attached, a second preload of the same app fails with code 1 and the
        // cancel message.
        runtime.attachContainer(new Object());
        Object[] again = preload("YOUR_MSC_APP_ID");
        assertEquals("msc runtime exist, preload cancel!", again[0]);
        assertEquals(1, again[1]);
    }

    @Test
    public void preloadWithWebViewMakesThePagesRendererAhead() throws Exception {
        JsonObject extra = new JsonObject();
        // preloadWebView in extra asks for the page's renderer to be made as well.
        extra.addProperty("preloadWebView", true);
        PreloadBizResp resp = (PreloadBizResp) preload("YOUR_MSC_APP_ID", extra)[0];
        assertTrue(resp.preloadResp.get("preloadWebView").getAsBoolean());
        RendererManager renderers = RuntimeManager.getRuntime("YOUR_MSC_APP_ID").getRendererManager();
        long end = System.currentTimeMillis() + 10000;
        // The renderer may appear after the callback, so it is polled for up to ten seconds.
        while (renderers.findRenderer("pages/index/index") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(renderers.findRenderer("pages/index/index") instanceof MSCWebViewRenderer);
    }

    @Test
    public void unknownAppFailsWithResultTwo() throws Exception {
        // An id with no app behind it fails with result 2.
        Object[] outcome = preload("no_such_app");
        assertEquals(2, outcome[1]);
    }
}
