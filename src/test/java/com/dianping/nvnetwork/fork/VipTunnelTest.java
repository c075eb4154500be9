package com.dianping.nvnetwork.fork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dianping.nvnetwork.tunnel2.TunnelService;
import com.sankuai.meituan.kernel.net.controller.strategy.VeryHighTunnelStrategy;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The VIP TCP tunnel: the net controller's very-high strategy adds it, and it is drained after its alive time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipTunnelTest {

    @After
    public void tearDown() {
        System.clearProperty("nvtunnel.available");
        NetControlTunnel.tunnelAliveTime = null;
        RxForkHttpService.instance = null;
    }

    @Test
    public void strategyAddsTheVipTunnelAndDrainsItAfterItsAliveTime() throws Exception {
        System.setProperty("nvtunnel.available", "true");
        RxForkHttpService.instance = null;
        NetControlTunnel.tunnelAliveTime = 200L;
        Application app = RuntimeEnvironment.getApplication();
        RxForkHttpService.getInstance(app);
        TunnelService tunnel = RxForkHttpService.tunnelService;
        assertNotNull(tunnel);
        int before = tunnel.vipTunnels;

        new VeryHighTunnelStrategy(app);

        assertEquals(before + 1, tunnel.vipTunnels);
        for (int i = 0; i < 100 && tunnel.vipTunnels != before; i++) {
            Thread.sleep(50);
        }
        assertEquals(before, tunnel.vipTunnels);
    }
}
