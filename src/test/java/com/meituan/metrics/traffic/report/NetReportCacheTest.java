package com.meituan.metrics.traffic.report;

import android.app.Application;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.cache.CacheType;
import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.metrics.Metrics;
import com.sankuai.meituan.retrofit2.ext.ColorInterval;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * This test inits metrics itself, so it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.meituan.metrics.AbsNetReportProvider")
public class NetReportCacheTest {

    /**
     * With the color cache switched on, the launch's first-screen provider (made by the
     * registry at metrics init) keeps the colored request that finishes during the launch, a color
     * interval over it labels it, and the launch report names it by its request id.
     */
    @Test
    public void launchReportCarriesColoredRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ConfigChangeListener().onChanged(true, "{\"allEnable\":true,\"enable\":true,\"colorSampleRate\":1.0,"
                + "\"reducedCapacity\":50,\"extendedCapacity\":200,\"reducedExpireDurationMillis\":1500,"
                + "\"extendedExpireDurationMillis\":600000}");
        Metrics.getInstance().init(app, new com.meituan.metrics.config.MetricsConfig());
        assertEquals(600000L, NetReportCache.getInstance().expireDurationMillis);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            Request request = new Request.Builder().url(server.url("/home/feed").toString())
                    .defaultCacheType(CacheType.DISABLED).colorTag("home").build();
            new NVDefaultNetworkService.Builder(app).build().execSync(request);
        } finally {
            RxForkHttpService.instance = null;
            server.shutdown();
        }
        assertEquals(1, NetReportCache.getInstance().size);
        // the registry's color-interval listener labels the cached request its interval overlaps
        final AbsNetReportProvider.NetReportRecord record = NetReportCache.getInstance().recordsByTime.firstEntry().getValue().get(0);
        long end = (Long) record.values.get("request_end_time");
        ServiceLoaderManager.loadServices(ColorInterval.ColorIntervalListener.class, "default").get(0)
                .onColorInterval("home", end - 10_000, end, null);
        for (int i = 0; i < 300 && !record.values.containsKey("color_interval"); i++) {
            Thread.sleep(10);
        }
        assertEquals("home", record.values.get("color_interval"));

        // the home page shows a while later (emulated clock)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        com.meituan.android.common.babel.a.records.clear();
        com.meituan.metrics.speedmeter.SpeedMeter.getLaunchMeter().recordStep("home_finish").report();
        Log launch = null;
        for (Log log : com.meituan.android.common.babel.a.records) {
            if ("app_launch".equals(log.tag)) {
                launch = log;
            }
        }
        assertNotNull(launch);
        List<?> requests = (List<?>) launch.optional.get("net_requests");
        assertEquals(1, requests.size());
        // the measurement is over: the cache is back to its reduced limits
        assertEquals(1500L, NetReportCache.getInstance().expireDurationMillis);
    }
}
