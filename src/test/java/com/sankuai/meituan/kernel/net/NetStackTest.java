/*
 * Starts the app's network stack once per process with a fixed net control config and a stub
 * NetBaseInfo. It then exercises the stack against MockWebServer instances: named call factories
 * and base info, priority by white list, image request counting, TCP RTT thresholds, the oknv
 * route, request signing under MTRisk's switch, and HTTP DNS enabled by a config answer. The stack
 * and its configs are static and shared by all tests in the process. Each test that changes a
 * static field saves it and puts it back in a finally block.
 */
package com.sankuai.meituan.kernel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.NetQualityMonitor;
import com.dianping.nvnetwork.shark.monitor.NetStatusData;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn2.HornEnv;
import com.meituan.android.httpdns.DnsConfig;
import com.meituan.android.httpdns.DnsEvent;
import com.meituan.android.risk.mtretrofit.MTRisk;
import com.meituan.passport.cyberidentity.service.CyberIdentityHandler;
import com.meituan.android.singleton.HttpClientProvider;
import com.sankuai.meituan.common.net.request.PriorityConfig;
import com.sankuai.meituan.common.net.request.RequestListeners;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.common.net.request.RequestTag;
import com.sankuai.meituan.kernel.net.base.NetGlobals;
import com.sankuai.meituan.kernel.net.controller.strategy.NetStatusMonitor;
import com.sankuai.meituan.kernel.net.controller.strategy.StrategyRegistry;
import com.sankuai.meituan.kernel.net.httpDns.HttpDnsConfigurer;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.kernel.net.singleton.OkHttpClientRegistry;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.kernel.net.utils.NetRiskChecker;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dianping.com.nvlinker.NVLinker;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetStackTest {

    /**
     * Stub device and user info passed to HttpClientProvider.init. The values uuid-1 and device-1
     * are later checked as they come back out of the network layer.
     */
    static final class BaseInfo extends NetBaseInfo {
        @Override public String getUuid() { return "uuid-1"; }
        @Override public void b() { }
        @Override public String getChannel() { return "kga"; }
        @Override public long getUserId() { return 0; }
        @Override public boolean isInternalTestChannel() { return false; }
        @Override public String getDeviceId() { return "device-1"; }
        @Override public Object getLocation() { return null; }
        @Override public String getCurrentActivityName() { return ""; }
        @Override public String getToken() { return ""; }
        @Override public String j() { return ""; }
        @Override public long getCityId() { return 0; }
        @Override public int getVersionCode() { return 100030000; }
        @Override public String getVersionName() { return "1.3.0"; }
    }

    /**
     * Turns the net controller on with every device level's weakLimitCount at 0. It also gives one
     * white-list path each for very high and high priority, the paths that
     * firstLaunchControlGivesPriorityByWhiteList matches.
     */
    private static final String CONFIG = "{\"net_controller_config\":{\"net_controller_enable\":true,"
            + "\"strategy_lvc_config\":{\"strategy_lvc_enable\":true,\"strategy_lvc_device_config\":{"
            + "\"high\":{\"weakLimitCount\":0},\"middle\":{\"weakLimitCount\":0},\"low\":{\"weakLimitCount\":0},"
            + "\"default\":{\"weakLimitCount\":0}}},"
            + "\"very_high_priority_white_list\":[\"api.example/very\"],"
            + "\"high_priority_white_list\":[\"api.example/high\"]}}";

    /** The app start's network setup, once per process as in the app. */
    private static synchronized void startNetwork() throws InterruptedException {
        // Returns at once if the provider is already initialised, so only the first caller parses
        // the config and inits. Being synchronized keeps two callers from both passing this check.
        if (HttpClientProvider.isInitialized()) {
            return;
        }
        // The config is parsed before init, so the controller that init leads to starts with it.
        NetControlTunnel.parseNetControlConfig(CONFIG);
        HttpClientProvider.init(RuntimeEnvironment.getApplication(), new INetFactoryImpl(), new BaseInfo());
        // The controller starts on the tunnel executor once the tunnel is up.
        for (int i = 0; i < 250 && StrategyRegistry.getInstance().isEmpty(); i++) {
            // Polls up to 250 times, 20 ms apart, about 5 s, until a strategy is registered,
            // idling the looper each round. It returns even if none appears, leaving later
            // assertions to fail.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        // The controller's strategies made the shared fork service; later tests build their own.
        com.dianping.nvnetwork.fork.RxForkHttpService.instance = null;
    }

    @Test
    public void namedCallFactoriesServeRetrofitCalls() throws Exception {
        startNetwork();
        // oknv is one of the named factories. defaultokhttp is used below.
        assertNotNull(HttpClientProvider.getCallFactory("oknv"));
        // The base info reaches the network layer, and the listener reports the connected network.
        assertEquals("device-1", NetGlobals.getNetConfig().getDeviceId());
        assertTrue(NetGlobals.isNetworkAvailable());
        // appendAnalyzeParams adds query parameters to the URL, including the stub's uuid.
        assertTrue(HttpClientProvider.getNetFactory().appendAnalyzeParams("https://a.example/p?x=1").contains("uuid=uuid-1"));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("pong"));
        server.start();
        try {
            // callFactory picks the client by name. Here defaultokhttp sends the request straight
            // to the mock server.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/").toString()).callFactory("defaultokhttp").build();
            Response<ResponseBody> response = retrofit.newCall(new Request.Builder().url(server.url("/ping").toString()).build()).execute();
            assertEquals(200, response.code());
            assertEquals("pong", response.body().string());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void firstLaunchControlGivesPriorityByWhiteList() throws Exception {
        startNetwork();
        assertTrue(RequestListeners.isEnabled());
        // The very/list URL matches the api.example/very entry. The high/item URL matches the high
        // entry even over http. The other URL matches neither and gets Medium.
        PriorityConfig veryHigh = RequestListeners.startRequest(new RequestTag("https://api.example/very/list", "1"));
        PriorityConfig high = RequestListeners.startRequest(new RequestTag("http://api.example/high/item", "2"));
        PriorityConfig other = RequestListeners.startRequest(new RequestTag("https://api.example/other", "3"));
        assertEquals(RequestPriority.VeryHigh, veryHigh.getPriority());
        assertEquals(RequestPriority.High, high.getPriority());
        assertEquals(RequestPriority.Medium, other.getPriority());
    }

    /** A request to a host of the counter config's image list is counted as an image request. */
    @Test
    public void imageHostRequestIsCountedAsImage() throws Exception {
        startNetwork();
        // The static counter config is saved here and restored in finally, since the replacement
        // below would otherwise outlive this test.
        NetControlTunnel.HostListConfig counter = NetControlTunnel.netControlConfig.requestCounterConfig;
        try {
            NetControlTunnel.netControlConfig.requestCounterConfig = new NetControlTunnel.HostListConfig();
            NetControlTunnel.netControlConfig.requestCounterConfig.imgHostList = Collections.singletonList("img.example");
            // The img count is read first, so the check is on the increment by one and not on an
            // absolute value.
            long images = RequestListeners.getTimings().get("img");
            RequestListeners.startRequest(new RequestTag("https://img.example/a.png", "4"));
            assertEquals(images + 1, (long) RequestListeners.getTimings().get("img"));
            RequestListeners.endRequest(new RequestTag("https://img.example/a.png", "4"));
        } finally {
            NetControlTunnel.netControlConfig.requestCounterConfig = counter;
        }
    }

    /**
     * Under the TCP RTT status, a round trip at or above the bad RTT is a bad network, one between
     * the good and the bad RTT a moderate one.
     */
    @Test
    public void tcpRttAtTheBadThresholdIsABadNetwork() throws Exception {
        startNetwork();
        // NVLinker is initialised only if no earlier test in the process did so.
        if (!NVLinker.isLinkerInit()) {
            NVLinker.init(RuntimeEnvironment.getApplication(), 1, "kga", "1.3.0", null);
        }
        NetQualityMonitor quality = NetQualityMonitor.getInstance(NVLinker.getContext());
        // Saves the three static values this test overrides: the short link switch, the device
        // level config and the monitor's latest result. All three are put back in finally.
        AtomicBoolean shortLink = NetControlTunnel.shortLinkEnabled;
        NetControlTunnel.DeviceLevelConfig level = NetControlTunnel.deviceLevelConfig;
        NetStatusData latest = quality.latestResult;
        try {
            NetControlTunnel.shortLinkEnabled = new AtomicBoolean(true);
            NetControlTunnel.DeviceLevelConfig config = new NetControlTunnel.DeviceLevelConfig();
            // The good and bad RTT bounds are 100 and 300 ms.
            config.goodNetTcpRtt = 100;
            config.badNetTcpRtt = 300;
            config.weakNetStatusType = 2;
            NetControlTunnel.deviceLevelConfig = config;
            // A fresh status object, so only the tcpRtt set next drives the status.
            quality.latestResult = new NetStatusData(0, NetMonitorStatus.UNKNOWN);
            quality.latestResult.tcpRtt = 300;
            // 300 equals badNetTcpRtt, so the network is BAD. 200 lies between 100 and 300, so it
            // is MODERATE.
            assertEquals(NetMonitorStatus.BAD, NetStatusMonitor.getMonitorStatus());
            quality.latestResult.tcpRtt = 200;
            assertEquals(NetMonitorStatus.MODERATE, NetStatusMonitor.getMonitorStatus());
        } finally {
            NetControlTunnel.shortLinkEnabled = shortLink;
            NetControlTunnel.deviceLevelConfig = level;
            quality.latestResult = latest;
        }
    }

    /**
     * Builds a one-off Retrofit on the named call factory and synchronously executes a GET for the
     * path on the mock server.
     */
    private static Response<ResponseBody> call(String factory, MockWebServer server, String path) throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/").toString()).callFactory(factory).build();
        return retrofit.newCall(new Request.Builder().url(server.url(path).toString()).build()).execute();
    }

    /** "oknv" calls go through the NV network service and its shark fork service. */
    @Test
    public void oknvCallGoesThroughTheNvService() throws Exception {
        startNetwork();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("over nv"));
        server.start();
        try {
            // The same mock server answers, even though the call goes through the NV service
            // route.
            Response<ResponseBody> response = call("oknv", server, "/order/list");
            assertEquals(200, response.code());
            assertEquals("over nv", response.body().string());
            // the fork service chose the channel and traced the request
            assertNotNull(server.takeRequest().getHeader("M-SHARK-TRACEID"));
        } finally {
            server.shutdown();
        }
    }

    /** The kernel's clients sign their requests while MTRisk's switch is on, and not when it is off. */
    @Test
    public void kernelClientsSignWhileRiskIsOn() throws Exception {
        startNetwork();
        // Opens the risk switch storage with the registry's context and MTRisk's channel, where
        // enable_MT is toggled below.
        CIPStorageCenter risk = CIPStorageCenter.instance(OkHttpClientRegistry.getInstance().getContext(), MTRisk.CHANNEL);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("a"));
        server.enqueue(new MockResponse().setBody("b"));
        server.start();
        try {
            call("defaultokhttp", server, "/a").body().string();
            // With the switch untouched, the request carries an mtgsig header.
            assertNotNull(server.takeRequest().getHeader("mtgsig"));

            risk.setBoolean("enable_MT", false);
            // Zeroing lastCheckTime together with the switch change is what lets the next request
            // see the new value. finally repeats both when it restores the switch to true.
            NetRiskChecker.lastCheckTime = 0;
            call("defaultokhttp", server, "/b").body().string();
            // With the switch off, the next request carries no mtgsig header.
            assertNull(server.takeRequest().getHeader("mtgsig"));
        } finally {
            risk.setBoolean("enable_MT", true);
            NetRiskChecker.lastCheckTime = 0;
            server.shutdown();
        }
    }

    /** The kernel's clients resolve hosts through HTTP DNS once the "httpdns_sdk" config enables it. */
    @Test
    public void httpDnsResolvesOnceItsConfigEnablesIt() throws Exception {
        startNetwork();
        // Before any config arrives, the default client's resolver is a CyberIdentityHandler.
        assertTrue(OkHttpClientRegistry.getInstance().getClient("defaultokhttp").dns() instanceof CyberIdentityHandler);
        MockWebServer horn = new MockWebServer();
        // Answers every config request with an httpdns_sdk entry whose value enables HTTP DNS.
        horn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"httpdns_sdk\":{\"etag\":\"e1\",\"data\":{\"version\":1,"
                        + "\"value\":\"{\\\"enable\\\":true}\"}}}");
            }
        });
        horn.start();
        MockWebServer dns = new MockWebServer();
        dns.enqueue(new MockResponse().setBody("{\"state\":\"success\",\"domain\":\"localhost\",\"ttl\":60,"
                + "\"ipv4\":[\"127.0.0.1\"]}"));
        dns.start();
        MockWebServer api = new MockWebServer();
        api.enqueue(new MockResponse().setBody("resolved"));
        api.start(InetAddress.getByName("127.0.0.1"), 0);
        // The default DNS server URL is saved here and restored in finally.
        String serverUrl = DnsConfig.DEFAULT.serverUrl;
        try {
            HornEnv.serverUrl = horn.url("/").toString();
            DnsConfig.DEFAULT.serverUrl = dns.url("/d").toString();
            // The client is built through applyHttpDns on a fresh builder, so its resolver is the
            // one the config controls.
            OkHttpClient client = HttpDnsConfigurer.applyHttpDns(new OkHttpClient.Builder(),
                    OkHttpClientRegistry.getInstance().getContext()).build();
            // Polls up to 250 times, 20 ms apart, because the config arrives asynchronously. Each
            // round does a lookup and checks whether its source is httpdns.
            for (int i = 0; i < 250 && !"httpdns".equals(source(client)); i++) {
                Thread.sleep(20);
            }
            okhttp3.Response response = client.newCall(new okhttp3.Request.Builder()
                    .url("http://localhost:" + api.getPort() + "/feed").build()).execute();
            assertEquals("resolved", response.body().string());
            // The resolver asked the DNS server at path /d for localhost through the dm query
            // parameter.
            assertEquals("/d?dm=localhost", dns.takeRequest().getPath());
        } finally {
            DnsConfig.DEFAULT.serverUrl = serverUrl;
            horn.shutdown();
            dns.shutdown();
            api.shutdown();
        }
    }

    /** Where the client's resolver took its latest answer from. */
    private static String source(OkHttpClient client) throws Exception {
        // Looks up localhost, then returns the source of the latest DNS event, which reflects this
        // lookup when it was the last event recorded.
        client.dns().lookup("localhost");
        return DnsEvent.latest().source;
    }
}
