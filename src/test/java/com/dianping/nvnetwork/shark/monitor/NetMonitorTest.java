package com.dianping.nvnetwork.shark.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkRecord;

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

        NetMonitor2.getInstance(RuntimeEnvironment.getApplication())
                .onResultReady(new LongLinkRecord(NetMonitorStatus.BAD, 0));

        assertEquals(NetMonitorStatus.BAD, NetMonitor.getInstance().getStatus());
        assertEquals(NetMonitorStatus.BAD, NetMonitor.getInstance().getSecondaryStatus());
        assertEquals(1, seen.size());
    }
}
