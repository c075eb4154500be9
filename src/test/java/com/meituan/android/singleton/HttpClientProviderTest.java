/*
 * Verifies that the Apache HttpClient returned for KEY_UUID sends its requests through the net
 * factory held in the static HttpClientProvider.netFactory. A stub factory records every key
 * passed to getCallFactory(String) and returns one real OkHttp call factory. This lets a
 * MockWebServer reply be checked end to end: the status, header and body all reach the Apache
 * response, and the server sees the path. The only factory lookup must be for "uuid".
 */
package com.meituan.android.singleton;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sankuai.meituan.kernel.net.CallFactoryConfig;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.OkHttpConfigurator;
import com.sankuai.meituan.kernel.net.NetBaseInfo;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.factory.RawCallFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientProviderTest {
    /** The "uuid" Apache client sends through the named call factory of the net stack. */
    @Test
    public void apacheClientOverNamedCallFactory() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        final List<String> keys = new ArrayList<>();
        // Both getCallFactory overloads return this single OkHttp factory, so the request really
        // crosses the loopback network to the local server.
        final RawCall.Factory okhttp = OkHttp3CallFactory.create(new OkHttpClient());
        HttpClientProvider.netFactory = new INetFactory() {
            public void init(Application application, NetBaseInfo netConfig) {
            }

            public RawCall.Factory getCallFactory(String key) {
                // Recording each key lets the test prove which factory the provider asked for. A
                // repeated lookup would show up as "[uuid, uuid]".
                keys.add(key);
                return okhttp;
            }

            public RawCall.Factory getCallFactory(CallFactoryConfig config) {
                return okhttp;
            }

            public RawCallFactory getClient() {
                return null;
            }

            public RawCallFactory createClient(OkHttpConfigurator configurator) {
                return null;
            }

            public String appendAnalyzeParams(String url) {
                return url;
            }
        };
        try {
            // The unusual status 201 and the custom header X-A make it visible that the Apache
            // response was built from this exact OkHttp reply and not from a default.
            server.enqueue(new MockResponse().setResponseCode(201).setHeader("X-A", "1").setBody("uuid-body"));
            HttpResponse response = HttpClientProvider.getHttpClient(HttpClientProvider.KEY_UUID)
                    .execute(new HttpGet(server.url("/uuid").toString()));
            assertEquals(201, response.getStatusLine().getStatusCode());
            assertEquals("1", response.getFirstHeader("X-A").getValue());
            assertEquals("uuid-body", EntityUtils.toString(response.getEntity()));
            // "[uuid]" is the toString of a one-element list, so exactly one lookup was made and
            // its key was "uuid".
            assertEquals("[uuid]", keys.toString());
            assertEquals("/uuid", server.takeRequest().getPath());
        } finally {
            // netFactory is static, so it is reset in finally, even after a failed assertion, to
            // keep the stub out of later tests in the same process.
            HttpClientProvider.netFactory = null;
            server.shutdown();
        }
    }
}
