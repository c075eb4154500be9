/*
 * Runs the data prefetch of a page route end to end: a meta.json and prefetch.json are written
 * under a package root that system properties point at, a mock server answers the request, and the
 * page side polls the DataPrefetch bridge until the entry for its id leaves the pending state. The
 * request URL's ${...} variables are filled from the route's query and the app's meta info, and
 * the assertions read them back from the request the server recorded. tearDown clears both
 * properties and stops the server, so later tests in the process read their own packages.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.service.RuntimeMessageInterface;
import com.meituan.msc.jse.bridge.CallFunctionContext;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The prefetch.json of the config package names a request whose variables come from the route; its answer is kept for the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.meituan.msc.extern")
public class DataPrefetchTest {
    /**
     * Used as the folder name under the package root, in meta.json and as the runtime's appId; the
     * three must match for the package to be found.
     */
    private static final String APP = "prefetch_app";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shut down in tearDown whether or not the test passes.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // System properties are process-wide, so leaving them set would point later tests at this
        // test's deleted temporary folders.
        System.clearProperty("msc.package.root");
        System.clearProperty("msc.package.cache");
        server.shutdown();
    }

    @Test
    public void routePrefetchSendsTheResolvedRequestAndKeepsItsData() throws Exception {
        // the host's env info, as the app's start sets it: MSC's request hook builds the user agent from it
        com.meituan.msc.extern.MSCEnvHelper.init(new com.sankuai.kga.msc.MSCEnvInfo(org.robolectric.RuntimeEnvironment.getApplication()));
        // Queued before start, so the first request the server receives gets this JSON body.
        server.enqueue(new MockResponse().setBody("{\"shop\":\"Kangaroo\"}").setHeader("Content-Type", "application/json"));
        server.start();
        // With the route pages/shop/index?id=42 and version 1.0.0 the template resolves to
        // /shop?id=42&v=1.0.0, which the assertions check on the recorded request.
        String url = server.url("/shop").toString() + "?id=${query.id}&v=${metaInfo.version}";
        File root = tmp.newFolder("server");
        File app = new File(root, APP);
        app.mkdirs();
        write(new File(app, "meta.json"), "{\"appId\":\"" + APP + "\",\"version\":\"1.0.0\",\"buildId\":\"1\",\"publishId\":\"1\"}");
        // pageConfigs maps a page path to request templates keyed by their URL, here a single GET
        // for pages/shop/index.
        write(new File(app, "prefetch.json"), "{\"pageConfigs\":{\"pages/shop/index\":{\"" + url + "\":{\"method\":\"GET\"}}}}");
        System.setProperty("msc.package.root", root.getPath());
        System.setProperty("msc.package.cache", tmp.newFolder("cache").getPath());

        MSCRuntime runtime = RuntimeManager.obtainRuntime(APP, true);
        MSCMetaInfo meta = new MSCMetaInfo();
        meta.appId = APP;
        meta.version = "1.0.0";
        // Gives the runtime the same version, 1.0.0, that meta.json declares; it is the value
        // substituted for ${metaInfo.version}.
        runtime.getAppPackageInfo().setMetaInfo(new AppMetaInfoWrapper(meta));
        // the MSI "request" API of the host's network stack
        runtime.getMsiApisManager().getApiPortal().registerApi(new com.sankuai.meituan.kernel.net.msi.RequestApi());
        DataPrefetchModule module = runtime.getModule(DataPrefetchModule.class);
        // The number 7 passed here is the one getPrefetchData is later asked for with [7].
        module.startDataPrefetch("pages/shop/index?id=42", 7, System.currentTimeMillis(), false);
        // the page's JS asks through the runtime's bridge, as the service engine hands it on
        RuntimeMessageInterface bridge = new RuntimeMessageInterface(runtime, null);

        JSONObject result = null;
        // Up to 500 rounds of 20 ms, about ten seconds; each round runs queued main-looper work so
        // posted results are delivered, and the loop stops at the first reply holding a single
        // entry whose status is not pending.
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONArray data = (JSONArray) bridge.invokeSync(CallFunctionContext.DO_NOTHING_CONTEXT, "DataPrefetch", "getPrefetchData", new JSONArray("[7]"));
            if (data != null && data.length() == 1 && !"pending".equals(data.getJSONObject(0).optString("status"))) {
                result = data.getJSONObject(0);
            } else {
                Thread.sleep(20);
            }
        }
        assertNotNull(result);
        assertEquals(result.toString(), "success", result.getString("status"));
        // Waits up to five seconds for the request the prefetch sent; a null here would mean none
        // arrived.
        RecordedRequest request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("42", request.getRequestUrl().queryParameter("id"));
        assertEquals("1.0.0", request.getRequestUrl().queryParameter("v"));
        assertTrue(result.getString("data"), result.getString("data").contains("Kangaroo"));
        // an empty list of source ids asks for none of them
        assertEquals(0, ((JSONArray) bridge.invokeSync(CallFunctionContext.DO_NOTHING_CONTEXT, "DataPrefetch", "getPrefetchData", new JSONArray("[7, []]"))).length());
        // Releases the runtime obtained from RuntimeManager at the end of the test.
        runtime.destroy(false, "test");
    }

    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
