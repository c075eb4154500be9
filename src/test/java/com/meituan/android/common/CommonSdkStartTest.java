/*
 * Robolectric tests that run the app's init tasks for several shared SDKs and then check what each
 * SDK does. The SDKs covered are location channel and foreground tracking, web view setup, the
 * dynamic resource loader, the QUIC library load, error and response-time logs, okhttp3 traffic
 * counting, and Wi-Fi scan data served to the location collector. Many of these singletons are
 * process-wide, so some tests reset static instances before use. Tests that wait on background
 * work poll in bounded sleep loops. Log checks read the static record list of the log sink, which
 * those tests clear first.
 */
package com.meituan.android.common;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.meituan.android.common.kitefly.ErrorReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.loader.DynLoader;
import com.meituan.met.mercury.load.core.DDLoadCallback;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.mquic.base.probe.UdpProbeManager;
import com.meituan.mtwebkit.MTWebView;
import com.sankuai.kga.init.main.MTWebkitInit;
import com.sankuai.kga.init.main.MTWebkitPreLoadTask;
import com.sankuai.kga.init.main.ui.DdLoaderInitTask;
import com.sankuai.kga.init.main.ui.LocateLifeCycleTask;
import com.sankuai.kga.init.main.ui.LocateTask;
import com.sankuai.meituan.mquic.MQuicManager;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.meituan.android.common.locate.CollectUtil;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.provider.FingerprintRefreshProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.metrics.MetricXHornCallback;
import com.meituan.metrics.laggy.respond.RespondDispatcher;
import com.meituan.metrics.traffic.report.TrafficReportManager;
import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.base.OkHttpExecutor;
import com.meituan.phoenix.data.ResultCheck;
import com.sankuai.meituan.location.core.collect.ICollectUtil;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the common SDKs that the app's init tasks start, and the Babel error report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonSdkStartTest {

    /** The locate tasks set the channel and follow the app's foreground and background. */
    @Test
    public void locateTasksFollowForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting a different channel first shows that it is LocateTask that sets the channel
        // asserted below.
        LocationUtils.setChannel(LocationUtils.CHANNEL.DIANPING);
        new LocateTask().execute(app);
        new LocateLifeCycleTask().execute(app);
        assertEquals(LocationUtils.CHANNEL.MEITUAN, LocationUtils.getChannel());
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(LocationUtils.isForeground());
        page.pause().stop();
        // Draining the main looper lets posted lifecycle work finish before the background state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocationUtils.isForeground());
    }

    /** The kernel is set up with the app's env and the pre-load task; a web view then loads pages. */
    @Test
    public void webKernelSetUpThenLoads() {
        Application app = RuntimeEnvironment.getApplication();
        new MTWebkitInit().execute(app);
        new MTWebkitPreLoadTask().execute(app);
        MTWebView view = new MTWebView(app);
        view.loadUrl("https://example.test/page");
        assertEquals("https://example.test/page", shadowOf(view).getLastLoadedUrl());
    }

    /** The DDD init task binds the host config; the loader hands out the base bundle on disk. */
    @Test
    public void dddLoaderServesBundle() {
        Application app = RuntimeEnvironment.getApplication();
        new DdLoaderInitTask().execute(app);
        assertEquals(644, com.meituan.met.mercury.load.core.DDLoader.getConfig().getMobileAppId());
        final AtomicReference<DDResource> got = new AtomicReference<>();
        // Asks the adaptor for the base package with a null first argument. onFail throws, so a
        // failed load fails the test. The result is read right after this call, so the callback
        // must have run before f returns.
        com.meituan.android.mercury.msc.adaptor.core.b.f(null, com.meituan.android.mercury.msc.adaptor.core.b.BASE_PACKAGE, new DDLoadCallback() {
            @Override
            public void onSuccess(DDResource resource) {
                got.set(resource);
            }

            @Override
            public void onFail(Exception e) {
                throw new AssertionError(e);
            }
        });
        // The served resource must point at an existing directory and report its local cache as
        // valid.
        assertTrue(new File(got.get().getLocalPath()).isDirectory());
        assertTrue(got.get().isLocalCacheValid());
    }

    /** With no libmquic to load or download, the load ends in failure code 3 and UDP counts as down. */
    @Test
    public void mquicLoadFailsWithoutLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(MQuicManager.isQuicLoadedOk());
        DynLoader.onInitFinished();
        // soLoadStatus stays 0 while the load is pending. The loop drains the main looper and
        // sleeps 10 ms, up to 500 times (about 5 seconds), until the status changes.
        for (int i = 0; i < 500 && MQuicManager.soLoadStatus.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(-3, MQuicManager.soLoadStatus.get());
        assertFalse(MQuicManager.isQuicLoadedOk());
        assertFalse(UdpProbeManager.getInstance(app).isUdpAvailable());
    }

    /** An error becomes a Babel log with its details; the reporter keeps to its rate. */
    @Test
    public void errorLogBuiltAndRateLimited() {
        com.meituan.android.common.babel.a.records.clear();
        // With one report allowed per 60000 ms, the second report below falls inside the window
        // and is dropped, which leaves one record.
        ErrorReporter reporter = new ErrorReporter("ResponseDelayMonitor", 1, 60000L);
        reporter.report(new IllegalStateException("boom"), Collections.singletonMap("pageName", "home"));
        reporter.report(new IllegalStateException("again"), null);
        assertEquals(1, com.meituan.android.common.babel.a.records.size());
        Log log = com.meituan.android.common.babel.a.records.get(0);
        // The log tag is the reporter's name with _error appended.
        assertEquals("ResponseDelayMonitor_error", log.tag);
        // The extras map passed to report ends up in the log's optional fields.
        assertEquals("home", log.optional.get("pageName"));
        assertTrue(String.valueOf(log.optional.get("error")).contains("boom"));
    }

    /** A JS touch start and its end report on a shown page give one response-time log. */
    @Test
    public void touchResponseReported() throws Exception {
        com.meituan.android.common.babel.a.records.clear();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RespondDispatcher dispatcher = RespondDispatcher.getInstance();
        dispatcher.onActivityResumed(page);
        // The same uptime value ties the touch start to its end report.
        long start = SystemClock.uptimeMillis();
        dispatcher.dispatchStringEvent("tap", start);
        // The end comes 120 ms after the start, and that difference becomes the log's value.
        dispatcher.dispatchEventReport(start, start + 120, Collections.<String, Object>singletonMap("scene", "list"));
        Log log = null;
        // The loop scans a fresh copy of the record list on each pass, because the list may still
        // grow. It stops once a response-duration log appears, or after about 3 seconds.
        for (int i = 0; i < 300 && log == null; i++) {
            for (Log l : new java.util.ArrayList<>(com.meituan.android.common.babel.a.records)) {
                if ("metricx.response.duration".equals(l.tag)) {
                    log = l;
                }
            }
            Thread.sleep(10);
        }
        assertEquals(120, log.value, 0);
        assertEquals("list", log.optional.get("scene"));
        // pageName is the class name of the activity passed to onActivityResumed.
        assertEquals(Activity.class.getName(), log.optional.get("pageName"));
    }

    /** Once the "metricx" config turns traffic on, the okhttp3 hook counts each exchange's bytes. */
    @Test
    public void trafficCountedWhenConfigOn() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setBody("world!"));
        server.start();
        try {
            OkHttpExecutor<Request, Response> executor = new OkHttpExecutor<Request, Response>(Phoenix.create("traffic")) {
                @Override
                public ResultCheck parseResult(Response response) {
                    return new ResultCheck(response.isSuccessful(), response.code());
                }
            };
            Request request = new Request.Builder().url(server.url("/a")).build();
            // With trafficEnable false, the first exchange must leave the received-byte counter
            // unchanged.
            new MetricXHornCallback(null).onChanged(true, "{\"trafficEnable\":false}");
            long before = TrafficReportManager.getInstance().receivedBytes.get();
            executor.execute(request, server.getHostName(), executor.client).close();
            assertEquals(before, TrafficReportManager.getInstance().receivedBytes.get());
            new MetricXHornCallback(null).onChanged(true, "{\"trafficEnable\":true}");
            executor.execute(request, server.getHostName(), executor.client).close();
            // The second queued body, world!, is 6 bytes, so the counter rises by exactly that
            // body's length.
            assertEquals(before + 6, TrafficReportManager.getInstance().receivedBytes.get());
        } finally {
            server.shutdown();
            // The empty config is sent in finally, so it goes out even when an assertion above
            // fails.
            new MetricXHornCallback(null).onChanged(true, "{}");
        }
    }

    /** The "locate.collectUtil" service gives the host's uuid and the cached Wi-Fi scan. */
    @Test
    public void collectUtilServiceReadsScan() {
        Application app = RuntimeEnvironment.getApplication();
        // the provider is process-wide: drop one made with an earlier test's application
        org.robolectric.util.ReflectionHelpers.setStaticField(WifiInfoProvider.class, "instance", null);
        ScanResult ap = new ScanResult();
        ap.BSSID = "00:11:22:33:44:55";
        ap.SSID = "kga";
        ap.level = -50;
        shadowOf((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(Arrays.asList(ap));
        // After the service loader is initialised with the app, the lookup below finds exactly one
        // implementation under the locate.collectUtil key.
        ServiceLoaderManager.init(app, null);
        List<ICollectUtil> utils = ServiceLoaderManager.loadServices(ICollectUtil.class, "locate.collectUtil");
        assertEquals(1, utils.size());
        ICollectUtil util = utils.get(0);
        assertTrue(util instanceof CollectUtil);
        // The service returns the uuid set on LocationUtils.
        LocationUtils.setUuid("uuid-7");
        assertEquals("uuid-7", util.getUUID());
        // refresh copies the shadowed scan results into the cache that getCacheSortedResult reads.
        WifiInfoProvider.getInstance(app).refresh();
        assertEquals("00:11:22:33:44:55", util.getCacheSortedResult().get(0).BSSID);
    }

    /** A location fingerprint asks for a fresh Wi-Fi scan, whose result refreshes the cached list. */
    @Test
    public void fingerprintRefreshesWifiScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // process-wide: drop what an earlier test's application made
        AppContext.context = app;
        org.robolectric.util.ReflectionHelpers.setStaticField(WifiInfoProvider.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(FingerprintRefreshProvider.class, "instance", null);
        ScanResult ap = new ScanResult();
        ap.BSSID = "66:77:88:99:aa:bb";
        ap.level = -40;
        shadowOf((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(Arrays.asList(ap));
        // past the 30 s refresh interval since boot
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        // Asking for a fingerprint with a cap of 5 leads the refresh provider to request a new
        // scan.
        LocationUtils.getLocationFingerprint(5);
        FingerprintRefreshProvider refresh = FingerprintRefreshProvider.getInstance();
        // Waits up to about 3 seconds for the provider to record a nonzero scan time.
        for (int i = 0; i < 300 && refresh.lastScanTime == 0; i++) {
            Thread.sleep(10);
        }
        // the system's "scan finished with new results" broadcast
        app.sendBroadcast(new android.content.Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        List<ScanResult> cached = null;
        // the receiver's worker fills the cache, then unregisters the one-shot receiver
        for (int i = 0; i < 300 && (cached == null || cached.isEmpty() || refresh.receiverRegistered); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            cached = WifiInfoProvider.getInstance(app).getCachedScanList().getResults();
        }
        // The cached list now holds the access point set on the shadowed scan.
        assertEquals("66:77:88:99:aa:bb", cached.get(0).BSSID);
        // The receiver handles one broadcast and is then no longer registered.
        assertFalse(refresh.receiverRegistered);
    }
}
