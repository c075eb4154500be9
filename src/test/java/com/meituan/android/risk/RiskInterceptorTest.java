/*
 * Runs RiskInterceptor inside a real OkHttpClient against a MockWebServer that holds three queued
 * replies. A plain API request must reach the server with an mtgsig header, and a request whose
 * query carries csecversion must arrive without one. A 418 reply is handed back to the caller with
 * its code unchanged.
 */
package com.meituan.android.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.meituan.android.risk.mtretrofit.interceptors.RiskInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiskInterceptorTest {
    /** Requests through the interceptor are signed once; a 418 without the yoda flag passes. */
    @Test
    public void signsRequestsOnce() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            server.enqueue(new MockResponse().setBody("ok"));
            server.enqueue(new MockResponse().setBody("ok"));
            server.enqueue(new MockResponse().setResponseCode(418).setBody("{}"));
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RiskInterceptor(RuntimeEnvironment.getApplication())).build();
            // close() releases the response body, which OkHttp needs before the client's
            // connection can be reused.
            client.newCall(new Request.Builder().url(server.url("/api?a=1")).build()).execute().close();
            RecordedRequest signed = server.takeRequest();
            assertNotNull(signed.getHeader("mtgsig"));
            // With csecversion in the query, the interceptor is expected to add no mtgsig.
            client.newCall(new Request.Builder().url(server.url("/h5?csecversion=1")).build()).execute().close();
            assertNull(server.takeRequest().getHeader("mtgsig"));
            // The body {} has no yoda flag, so the caller must get the 418 itself rather than a
            // replacement response.
            assertEquals(418, client.newCall(new Request.Builder().url(server.url("/x")).build()).execute().code());
        } finally {
            server.shutdown();
        }
    }
}
