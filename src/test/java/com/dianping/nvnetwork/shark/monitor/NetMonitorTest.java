package com.dianping.nvnetwork.shark.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkRecord;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkRequestResultPolicy;
import com.dianping.nvnetwork.shark.monitor.shortlink.PingResult;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Network quality: an evaluated result changes the status and reaches the status listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetMonitorTest {

    @After
    public void tearDown() {
        MonitorConfig.getInstance().v2Enabled = false;
        MonitorConfig.getInstance().statusV2Enabled = false;
    }

    @Test
    public void badLongLinkResultMakesStatusBadAndNotifiesListeners() {
        MonitorConfig.getInstance().v2Enabled = true;
        MonitorConfig.getInstance().statusV2Enabled = true;
        final List<NetMonitorStatus> seen = new ArrayList<>();
        NetMonitor.getInstance().addStatusChangeListener(new NetStatusListener() {
            @Override
            public void onStatusChanged(NetMonitorStatus status) {
                seen.add(status);
            }
        });

        NetQualityMonitor.getInstance(RuntimeEnvironment.getApplication())
                .onResultReady(new LongLinkRecord(NetMonitorStatus.BAD, 0));

        assertEquals(NetMonitorStatus.BAD, NetMonitor.getInstance().getStatus());
        assertEquals(NetMonitorStatus.BAD, NetMonitor.getInstance().getSecondaryStatus());
        assertEquals(1, seen.size());
    }

    /** A finished ping round hands its measured average delay on to the quality result. */
    @Test
    public void pingResultCarriesItsAverageDelay() {
        NetQualityMonitor monitor = NetQualityMonitor.getInstance(RuntimeEnvironment.getApplication());
        monitor.onResultReady(new PingResult(NetMonitorStatus.GOOD, 120));

        assertEquals(120.0, monitor.getLatestResult().getTtfb(), 0.0);
    }

    /** A finished long-link ping round hands its measured RTT on to the quality result. */
    @Test
    public void longLinkPingResultCarriesItsRtt() {
        NetQualityMonitor monitor = NetQualityMonitor.getInstance(RuntimeEnvironment.getApplication());
        monitor.onResultReady(new LongLinkRecord(NetMonitorStatus.GOOD, 80));

        assertEquals(80.0, monitor.getLatestResult().getTcpRtt(), 0.0);
    }

    /** The long link's counts are taken afresh on each result: one timeout among successes is not bad. */
    @Test
    public void longLinkCountsAreRecountedOnEachResult() {
        LongLinkRequestResultPolicy.ResultList results = new LongLinkRequestResultPolicy.ResultList(10, 3, 60_000);
        results.update(new LongLinkRequestResultPolicy.ResultRecord(-103, MonitorClock.now()));
        results.update(new LongLinkRequestResultPolicy.ResultRecord(200, MonitorClock.now()));
        results.update(new LongLinkRequestResultPolicy.ResultRecord(200, MonitorClock.now()));

        assertFalse(results.isBad());
    }

    /**
     * The shark stack's start starts the quality probes; with nothing answering at the named
     * host (port 443 of this machine), the network is judged offline.
     */
    @Test
    public void sharkStackStartsTheQualityProbes() throws Exception {
        MonitorConfig config = MonitorConfig.getInstance();
        config.netMonitorEnabled = true;
        config.hostName = config.pingTarget = config.pingHost = "127.0.0.1";
        NetQualityMonitor.instance = null;
        RxForkHttpService.instance = null;
        try {
            new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication()).build();
            for (int i = 0; i < 250 && NetMonitor.getInstance().getStatus() != NetMonitorStatus.OFFLINE; i++) {
                Thread.sleep(20);
            }
            assertEquals(NetMonitorStatus.OFFLINE, NetMonitor.getInstance().getStatus());
            assertTrue(NetQualityMonitor.instance.isEnabled());
        } finally {
            // the probes stop with their scheduler; the status starts afresh for later tests
            QualityScheduler.getInstance().executor.shutdownNow();
            QualityScheduler.instance = null;
            config.netMonitorEnabled = false;
            config.hostName = config.pingTarget = config.pingHost = "";
            NetQualityMonitor.instance = null;
            NetMonitor.instance = null;
            RxForkHttpService.instance = null;
        }
    }
}
