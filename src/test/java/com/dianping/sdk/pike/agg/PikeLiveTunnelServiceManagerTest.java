/*
 * Checks how the live tunnel manager picks a server for a business and room from the live config.
 * Two loopback servers stand for a room-specific domain and a business default. The config maps
 * room-9 to the first server, and other rooms fall back to default. The first test checks the
 * hosts, reuse of one tunnel for the same key and the service name built for the default. The
 * second checks that two businesses naming the same room share one tunnel, and that unbinding one
 * of them keeps it.
 */
package com.dianping.sdk.pike.agg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLoopbackServer;
import com.dianping.sdk.pike.service.live.LiveTunnel;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A live room gets its own tunnel to the domain the live config maps, others the default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PikeLiveTunnelServiceManagerTest {
    private PikeLoopbackServer roomServer;
    private PikeLoopbackServer defaultServer;

    @Before
    public void setUp() throws Exception {
        // Plain servers rather than forTunnel, because the tunnel hosts come from the live config
        // set below, not from the server address property.
        roomServer = new PikeLoopbackServer();
        defaultServer = new PikeLoopbackServer();
        // Lets Pike run in the background, as forTunnel does for the other tests.
        PikeCoreConfig.HornConfig.parseConfig("{\"backgroundEnabled\":true}");
        // the Horn key "pike_live_config" as LiveConfigManager parses it
        LiveConfigManager.getInstance().config = new Gson().fromJson("{\"is_agg_live_channel_enable\":true,"
                + "\"agg_channel_config\":{\"show\":{\"domains\":{\"room-9\":\"" + roomServer.address() + "\","
                + "\"default\":\"" + defaultServer.address() + "\"},\"livemaps\":{\"1\":\"room-9\"}}}}",
                LiveConfigManager.PikeLiveConfig.class);
    }

    @After
    public void tearDown() throws Exception {
        // The config lives on the LiveConfigManager singleton, so it is cleared here to keep it
        // from reaching later tests.
        LiveConfigManager.getInstance().config = null;
        roomServer.close();
        defaultServer.close();
    }

    @Test
    public void mappedRoomGetsItsOwnTunnelAndOtherRoomsTheBusinessDefault() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PikeLiveTunnelServiceManager manager = PikeLiveTunnelServiceManager.getInstance();

        LiveTunnel room = manager.getCurrentLiveTunnelService(context, "show", "room-9");
        assertEquals(roomServer.address(), room.getConfig().getHost());
        // A login arriving on roomServer shows that the tunnel really connected to the mapped
        // host, not just recorded it.
        roomServer.next(1);
        // The same business and room give back the very same instance rather than a second tunnel.
        assertSame(room, manager.getCurrentLiveTunnelService(context, "show", "room-9"));

        // room-1 has no entry of its own under domains or livemaps, so it falls to the default
        // domain.
        LiveTunnel other = manager.getCurrentLiveTunnelService(context, "show", "room-1");
        assertEquals(defaultServer.address(), other.getConfig().getHost());
        // The service name of a default tunnel is the key built with "default" in place of the
        // room.
        assertEquals(manager.buildTunnelKey("show", "default"), other.getConfig().getServiceName());
        defaultServer.next(1);

        room.destroy();
        other.destroy();
    }

    @Test
    public void unbindingOneBusinessKeepsTheRoomTunnelAnotherStillBinds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PikeLiveTunnelServiceManager manager = PikeLiveTunnelServiceManager.getInstance();
        // Both businesses map room-5 to one address, and the config adds a small release delay.
        String domains = "{\"domains\":{\"room-5\":\"" + roomServer.address() + "\"}}";
        LiveConfigManager.getInstance().config = new Gson().fromJson("{\"is_agg_live_channel_enable\":true,"
                + "\"impt_channel_delay_realase_duration\":50,\"agg_channel_config\":{\"talk\":" + domains
                + ",\"chat\":" + domains + "}}", LiveConfigManager.PikeLiveConfig.class);
        LiveTunnel room = manager.getCurrentLiveTunnelService(context, "talk", "room-5");
        // Asserts that the two businesses get one shared tunnel for the room.
        assertSame(room, manager.getCurrentLiveTunnelService(context, "chat", "room-5"));
        manager.bindTunnelService("talk", "room-5");
        manager.bindTunnelService("chat", "room-5");

        manager.unbindTunnelService("talk", "room-5");
        // The sleep gives any delayed release time to run before the check.
        Thread.sleep(500);

        // "chat" still binds the room, so no release timer tears its tunnel down
        assertTrue(manager.tunnelServices.containsKey(manager.buildTunnelKey("chat", "room-5")));
        room.destroy();
    }
}
