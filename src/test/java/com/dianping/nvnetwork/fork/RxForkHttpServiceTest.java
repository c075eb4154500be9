/*
 * Checks how the shark fork service sends requests, using a local MockWebServer as the target.
 * Each test gets the singleton through getInstance and calls exec, then blocks on or subscribes to
 * the Response while the mock server records what arrived over HTTP. The second test installs a
 * static request listener that assigns priorities and caps concurrency at one, so the order the
 * server sees shows how the throttle queues requests. tearDown clears the system property, the
 * listener statics and the cached service instance, so each test builds a fresh service.
 */
package com.dianping.nvnetwork.fork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.sankuai.meituan.common.net.request.IRequestListener;
import com.sankuai.meituan.common.net.request.PriorityConfig;
import com.sankuai.meituan.common.net.request.RequestListeners;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.common.net.request.RequestTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.functions.Action1;

/** Shark request routing: without a tunnel every request goes over HTTP; the throttle queues by priority. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxForkHttpServiceTest {

    /**
     * A fresh server for each test. setUp starts it, tearDown shuts it down, and its URLs are the
     * targets of every request in this class.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // This is set before the service is first built in a test. No tunnel address is set
        // anywhere in this class, and the assertions expect the requests to reach the mock server
        // over HTTP.
        System.setProperty("nvtunnel.available", "true");
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("nvtunnel.available");
        // The listener and the cached service are statics. Leaving them set would carry one test's
        // priority listener and concurrency cap into the next test.
        RequestListeners.listener = null;
        RequestListeners.initialized = false;
        RxForkHttpService.instance = null;
        server.shutdown();
    }

    @Test
    public void requestGoesOverHttpWithTraceIdAndContentType() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        Request request = new Request.Builder().url(server.url("/api/a").toString())
                .post(new ByteArrayInputStream("k=v".getBytes())).build();

        Response response = RxForkHttpService.getInstance(RuntimeEnvironment.getApplication())
                .exec(request).toBlocking().first();

        assertEquals(200, response.statusCode());
        assertEquals("ok", new String(response.result()));
        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        // Only the trace id's presence is checked, because no value for it is given by the test.
        // The form content type is expected even though the request was built without one.
        assertNotNull(recorded.getHeader("M-SHARK-TRACEID"));
        assertEquals("application/x-www-form-urlencoded", recorded.getHeader("Content-Type"));
        assertEquals("k=v", recorded.getBody().readUtf8());
    }

    @Test
    public void throttledRequestsRunByPriority() throws Exception {
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Paths are recorded in the order they reach the server, so the list is the
                // execution order.
                order.add(request.getPath());
                if (request.getPath().startsWith("/first")) {
                    // Holding /first for 500 ms keeps the single slot busy while the other two
                    // requests queue behind it.
                    Thread.sleep(500);
                }
                return new MockResponse().setBody("done");
            }
        });
        String base = server.url("/").toString();
        // the net controller's request listener gives "high" URLs High priority, others Medium
        RequestListeners.initialized = true;
        RequestListeners.listener = new IRequestListener() {
            @Override
            public PriorityConfig startRequest(RequestTag tag) {
                // Keys ending in high get High and all others get Medium. With /first, /low and
                // /high, that makes /high the only High request.
                return new PriorityConfig(tag.getKey().endsWith("high") ? RequestPriority.High : RequestPriority.Medium);
            }

            @Override
            public void endRequest(RequestTag tag) {
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isReportEnabled() {
                return false;
            }

            @Override
            public boolean isDebugEnabled() {
                return false;
            }

            @Override
            public java.util.Map<String, Long> getTimings() {
                return null;
            }

            @Override
            public Stats getStats() {
                return null;
            }
        };
        RxForkHttpService service = RxForkHttpService.getInstance(RuntimeEnvironment.getApplication());
        // With one slot, no second request can start until /first has been answered.
        service.setMaxConcurrentRequests(1);

        // There is one count per exec call, three in all, and the await allows them 10 seconds
        // together.
        final CountDownLatch done = new CountDownLatch(3);
        Action1<Response> count = new Action1<Response>() {
            @Override
            public void call(Response response) {
                done.countDown();
            }
        };
        service.exec(new Request.Builder().url(base + "first").build()).subscribe(count);
        // This pause lets /first take the slot before the other two are queued. Without it, the
        // three requests could race for the slot.
        Thread.sleep(100);
        service.exec(new Request.Builder().url(base + "low").build()).subscribe(count);
        // /high is submitted after /low, so if it reaches the server first, that can only come
        // from priority ordering.
        service.exec(new Request.Builder().url(base + "high").build()).subscribe(count);

        assertEquals(true, done.await(10, TimeUnit.SECONDS));
        // The expected order is /first (already running when the others queued), then /high, then
        // /low.
        assertEquals(java.util.Arrays.asList("/first", "/high", "/low"), order);
    }
}
