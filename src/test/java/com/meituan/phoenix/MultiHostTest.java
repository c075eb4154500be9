/*
 * Checks OkHttpExecutor's host fallback against a MockWebServer. A route rule sends the
 * origin.invalid host to two targets: down.invalid and the server's own host. Names under .invalid
 * never resolve, so only the server can answer. The test expects the answering target to move to
 * the front of the stored rule, and a code that does not trigger retry to give null.
 */
package com.meituan.phoenix;

import android.app.Application;

import com.meituan.phoenix.base.OkHttpExecutor;
import com.meituan.phoenix.core.PhoenixConfig;
import com.meituan.phoenix.data.DataManager;
import com.meituan.phoenix.data.ResultCheck;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiHostTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The anonymous subclass marks any 2xx answer as success and carries the HTTP code into
     * ResultCheck.
     */
    private static OkHttpExecutor<Request, Response> executor(String key) {
        return new OkHttpExecutor<Request, Response>(Phoenix.create(key)) {
            @Override
            public ResultCheck parseResult(Response response) {
                return new ResultCheck(response.isSuccessful(), response.code());
            }
        };
    }

    /** A retryable failure is retried on the rule's targets; the host that answers moves first. */
    @Test
    public void fallsBackToWorkingHostAndPromotesIt() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        // Enqueueing before start is allowed; the one answer serves the only request that can
        // reach the server.
        server.start();
        String good = server.getHostName();
        DataManager.getInstance().updateConfig("svc", "{\"id\":\"c1\",\"routeRules\":[{\"hosts\":[\"origin.invalid\"],"
                + "\"targets\":[{\"host\":\"down.invalid\",\"retryCount\":1},{\"host\":\"" + good + "\",\"retryCount\":1}]}]}");
        // The URL keeps the server's port, so a request rerouted to the good host lands on the
        // server.
        String url = "http://origin.invalid:" + server.getPort() + "/api";
        OkHttpExecutor<Request, Response> executor = executor("svc");

        // Passing 502 makes the call retry on the rule's targets; a non-null response shows the
        // server's target answered.
        Response response = executor.requestWithRetry(url, 502, new Request.Builder().url(url).build(), executor.client);
        assertNotNull(response);
        assertEquals("ok", response.body().string());
        // The good host was listed second and must now be first.
        assertEquals(good, DataManager.getInstance().getConfig("svc").routeRules.get(0).targets.get(0).host);

        // 404 is neither a built-in nor a configured retry code
        assertNull(executor.requestWithRetry(url, 404, new Request.Builder().url(url).build(), executor.client));
    }
}
