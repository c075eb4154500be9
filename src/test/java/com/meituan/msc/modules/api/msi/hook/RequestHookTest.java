/*
 * Checks the headers that an MSC runtime's api portal adds when the host's "request" API runs.
 * Each test inits MSI, the service loader and the MSC env, starts a MockWebServer with one queued
 * "{}" reply, registers RequestApi on a runtime's portal, and invokes "request" against the
 * server's /q url. With app meta info set, the request carries a Referer built from the app id and
 * version, plus a User-Agent with the container's tags. Without meta info there is no Referer. The
 * server is shut down in finally either way.
 */
package com.meituan.msc.modules.api.msi.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.StringRequestData;
import com.sankuai.kga.msc.MSCEnvInfo;
import com.sankuai.meituan.kernel.net.msi.RequestApi;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Each test does its full setup itself, so it passes alone or in either order.
 */
@RunWith(RobolectricTestRunner.class)
// MSC's env init changes process-wide settings: a sandbox of its own
@Config(application = Application.class, instrumentedPackages = "com.meituan.msc.extern")
public class RequestHookTest {

    @Test
    public void requestsOfARuntimeCarryTheContainersAgentAndServiceUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These inits come before any runtime is made; the runtime and the request API are created
        // after them.
        MsiConstants.init(app, null);
        ServiceLoaderManager.init(app, null);
        MSCEnvHelper.init(new MSCEnvInfo(app));
        MockWebServer server = new MockWebServer();
        // A single queued reply answers the single request each test sends.
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            MSCRuntime runtime = new MSCRuntime("hook_app");
            // The app id and version go into the Referer's path as hook_app/2.0.1.
            MSCMetaInfo meta = new MSCMetaInfo();
            meta.appId = "hook_app";
            meta.version = "2.0.1";
            runtime.getAppPackageInfo().setMetaInfo(new AppMetaInfoWrapper(meta));
            // the runtime's portal, with MSC's hooks, runs the host's "request" API
            ApiPortal portal = runtime.getMsiApisManager().getApiPortal();
            portal.registerApi(new RequestApi());
            final CountDownLatch replied = new CountDownLatch(1);
            // The url is the server's own /q, so the request lands on the mock server.
            portal.invoke(new StringRequestData.Builder().setData("{\"name\":\"request\",\"args\":{\"url\":\""
                    + server.url("/q") + "\"}}").build(), new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    replied.countDown();
                }

                @Override
                public void onFail(Object data) {
                    replied.countDown();
                }
            });
            // Waits up to 5 s for the request; null means none arrived.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("https://app.example/hook_app/2.0.1/service", request.getHeader("Referer"));
            String agent = request.getHeader("User-Agent");
            // The agent itself is the assertion's message, so a failure shows the whole header.
            assertTrue(agent, agent.contains(" MicroMessenger/6.5.7  miniprogram MMP/1.0.1.73.1 MSC/1.73.1 kga/"));
            // The callback must also fire, with success or failure, within 5 s.
            assertTrue(replied.await(5, TimeUnit.SECONDS));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void requestsOfARuntimeWithoutAppInfoCarryNoServiceUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MsiConstants.init(app, null);
        ServiceLoaderManager.init(app, null);
        MSCEnvHelper.init(new MSCEnvInfo(app));
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            // no meta info is loaded yet
            ApiPortal portal = new MSCRuntime("hook_app").getMsiApisManager().getApiPortal();
            portal.registerApi(new RequestApi());
            portal.invoke(new StringRequestData.Builder().setData("{\"name\":\"request\",\"args\":{\"url\":\""
                    + server.url("/q") + "\"}}").build(), new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onFail(Object data) {
                }
            });
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            // With no app id or version to build it from, no Referer is sent.
            assertNull(request.getHeader("Referer"));
        } finally {
            server.shutdown();
        }
    }
}
