/*
 * Checks that building VeryHighTunnelStrategy adds a VIP TCP service to the shark tunnel wrapper.
 * It also checks that this service is closed and unlinked once NetControlTunnel's alive time has
 * run out. A loopback ServerSocket serves as the tunnel endpoint through the address property.
 * tearDown clears the statics so that later tests build their own service.
 */
package com.dianping.nvnetwork.fork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.nvnetwork.shark.SharkTunnelService;
import com.dianping.nvnetwork.shark.SharkTunnelWrapper;
import com.dianping.nvnetwork.tunnel.TunnelEnvironment;
import com.sankuai.meituan.kernel.net.controller.strategy.VeryHighTunnelStrategy;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;

/** The VIP TCP tunnel: the net controller's very-high strategy adds it, and it is drained after its alive time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipTunnelTest {

    @After
    public void tearDown() {
        System.clearProperty("nvtunnel.available");
        System.clearProperty(TunnelEnvironment.ADDRESS_PROPERTY);
        NetControlTunnel.tunnelAliveTime = null;
        RxForkHttpService.instance = null;
        RxForkHttpService.tunnelService = null;
        RxForkHttpService.failoverService = null;
        TunnelEnvironment.reset();
    }

    @Test
    public void strategyAddsTheVipTunnelAndDrainsItAfterItsAliveTime() throws Exception {
        // Port 0 picks a free port, and binding to the loopback address with a backlog of 5 keeps
        // the endpoint local.
        ServerSocket tunnelServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty("nvtunnel.available", "true");
        System.setProperty(TunnelEnvironment.ADDRESS_PROPERTY, "127.0.0.1:" + tunnelServer.getLocalPort());
        RxForkHttpService.instance = null;
        RxForkHttpService.tunnelService = null;
        TunnelEnvironment.reset();
        // The 500 ms alive time is short enough that the drain happens inside the polling window
        // below.
        NetControlTunnel.tunnelAliveTime = 500L;
        Application app = RuntimeEnvironment.getApplication();
        RxForkHttpService.getInstance(app);
        SharkTunnelWrapper tunnel = RxForkHttpService.tunnelService;
        assertNotNull(tunnel);
        // There is no VIP service before the strategy runs, so the non-null value afterwards can
        // only come from the strategy.
        assertNull(tunnel.tcpVipService);

        new VeryHighTunnelStrategy(app);

        SharkTunnelService vip = tunnel.tcpVipService;
        assertNotNull(vip);
        tunnelServer.setSoTimeout(5000);
        // Blocks for up to 5 seconds waiting for one connection, then closes it at once.
        tunnelServer.accept().close();
        // Polls up to 100 times at 50 ms intervals, about 5 seconds in all, for the wrapper to
        // drop its VIP service.
        for (int i = 0; i < 100 && tunnel.tcpVipService != null; i++) {
            Thread.sleep(50);
        }
        assertNull(tunnel.tcpVipService);
        // The service captured in vip must also have its channel closed, not merely be unlinked
        // from the wrapper.
        assertTrue(vip.tcpChannel.isClosed());
        tunnelServer.close();
    }
}
