/*
 * Points ABTestService at a MockWebServer and pushes a layer id to an ABTestImpl through its
 * PushReceiver. It checks the fetch request that follows, the strategy read back, and the
 * send-data log record. It then checks that a second ABTestImpl reads the cached result at start.
 * Results arrive asynchronously, so reads poll while idling the main looper.
 */
package com.sankuai.meituan.abtestv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.common.babel.a;
import com.meituan.android.common.kitefly.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABTestImplTest {

    /**
     * Polls up to 200 times, 20 ms apart, about 4 s, idling the looper each round. It returns the
     * first non-null strategy key, or null if none appears in time.
     */
    private static String awaitKey(ABTestImpl impl, String testKey) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String key = impl.getStrategyKey(testKey);
            if (key != null) {
                return key;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void pushedLayerIsFetchedMergedAndCached() throws Exception {
        MockWebServer server = new MockWebServer();
        // The only queued answer is one task: exp1 with strategyKey B and flowKey f1, in layer
        // layer1.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"body\":{\"tasks\":[{\"testKey\":\"exp1\",\"strategyKey\":\"B\","
                + "\"strategyInfo\":\"i\",\"flowKey\":\"f1\",\"layerKey\":\"L\",\"layerId\":\"layer1\",\"canUpdateCache\":false}]}}"));
        server.start();
        try {
            // The base URL is set before the client is built, so the fetch goes to the mock
            // server.
            ABTestService.setBaseUrl(server.url("/").toString());
            Application app = RuntimeEnvironment.getApplication();
            ABTestImpl impl = new ABTestImpl(app, new CallbackSupport.CallbackHolder("1.0", "u1"));
            Thread.sleep(200);
            // The push payload is the layer id as bytes, and its arrival leads to the fetch
            // checked next.
            impl.new PushReceiver().onReceive("abtest", "layer1".getBytes());

            // Waits up to 5 s for the fetch. A null from a timeout would fail on the next line.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("layer1", request.getRequestUrl().queryParameter("layerId"));
            assertEquals("B", awaitKey(impl, "exp1"));
            // The flow strategy key joins flowKey and strategyKey with an underscore, so f1 and B
            // give f1_B.
            assertEquals("f1_B", impl.getStrategyResult("exp1").flowStrategyKey);

            // Scans the records under the list's lock and keeps the last one whose abtest_event is
            // abtest_send_data. The uuid in it comes from the CallbackHolder.
            Log sent = null;
            synchronized (a.records) {
                for (Log log : a.records) {
                    if (log.optional != null && "abtest_send_data".equals(log.optional.get("abtest_event"))) {
                        sent = log;
                    }
                }
            }
            assertNotNull(sent);
            assertEquals("u1", sent.optional.get("uuid"));

            // A new client reads the cached strategy before any answer arrives.
            ABTestImpl restarted = new ABTestImpl(app, new CallbackSupport.CallbackHolder("1.0", "u1"));
            // The server has no second answer queued, so this B can only come from what the first
            // client cached.
            assertEquals("B", awaitKey(restarted, "exp1"));
        } finally {
            server.shutdown();
        }
    }
}
