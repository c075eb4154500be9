/*
 * Runs NVDefaultNetworkService requests against a local MockWebServer with different cache types.
 * Each test builds the service from the test Application, and tearDown clears the fork service
 * singleton. The cache is written in the background, so waitCached polls it before the second
 * request. The tests check that DAILY answers from the cache, that CRITICAL falls back to the
 * cache after a server error, and that DISABLED stores nothing.
 */
package com.dianping.nvnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.nvnetwork.cache.CacheType;
import com.dianping.nvnetwork.cache.RxCacheService;
import com.dianping.nvnetwork.fork.RxForkHttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The NV network service: cache policies over the fork service, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NVDefaultNetworkServiceTest {

    private MockWebServer server;
    private NVNetworkService service;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        service = new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication()).build();
    }

    @After
    public void tearDown() throws Exception {
        // The fork service singleton is cleared so the next test's service does not reuse this
        // one's.
        RxForkHttpService.instance = null;
        server.shutdown();
    }

    private Request get(String path, CacheType type) {
        // The same path and cache type give matching requests, and waitCached relies on that to
        // look up the stored entry.
        return new Request.Builder().url(server.url(path).toString()).defaultCacheType(type).build();
    }

    private static void waitCached(Request request) throws InterruptedException {
        RxCacheService cache = RxCacheService.getInstance(RuntimeEnvironment.getApplication());
        // read() is polled, 100 × 20 ms, until it succeeds, because the write may still be in
        // progress when execSync returns.
        for (int i = 0; i < 100 && !cache.read(request).isSuccess(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void dailyGetIsServedFromCacheTheSecondTime() throws Exception {
        server.enqueue(new MockResponse().setBody("v1"));
        server.enqueue(new MockResponse().setBody("v2"));

        Response first = service.execSync(get("/daily", CacheType.DAILY));
        waitCached(get("/daily", CacheType.DAILY));
        Response second = service.execSync(get("/daily", CacheType.DAILY));

        assertEquals("v1", new String(first.result()));
        assertFalse(first.isCache());
        assertEquals("v1", new String(second.result()));
        assertTrue(second.isCache());
        // Only one request reaches the server, so "v2" is never served.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void criticalFallsBackToTheCacheWhenTheServerFails() throws Exception {
        server.enqueue(new MockResponse().setBody("good"));
        server.enqueue(new MockResponse().setResponseCode(500));

        service.execSync(get("/critical", CacheType.CRITICAL));
        waitCached(get("/critical", CacheType.CRITICAL));
        Response response = service.execSync(get("/critical", CacheType.CRITICAL));

        assertTrue(response.isSuccess());
        assertEquals("good", new String(response.result()));
        // The second request did reach the server and got 500. The "good" body comes from the
        // cache.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void disabledRequestIsNotCached() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503));

        Response response = service.execSync(get("/plain", CacheType.DISABLED));

        assertEquals(503, response.statusCode());
        // The lookup uses CRITICAL, a caching type, for the same URL, and the test expects nothing
        // stored after the DISABLED request.
        assertFalse(RxCacheService.getInstance(RuntimeEnvironment.getApplication())
                .read(get("/plain", CacheType.CRITICAL)).isSuccess());
    }
}
