/*
 * Runs PikeGlobal.init the way a fresh process would, by first resetting the static init flags,
 * the tunnel manager and the Horn registration. The first test points the server address property
 * at a local ServerSocket and waits for the tunnel to connect there and for a chat state listener
 * to hear onOpen. It then checks the app id and union id that init stored. The second test serves
 * Horn config from a MockWebServer and checks that LiveConfigManager reads back the live tunnel
 * config that init registers.
 */
package com.dianping.sdk.pike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.sdk.pike.util.LiveConfigManager;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn2.HornEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Pike init as the app starts it: the tunnel to the configured server opens and listeners hear it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PikeGlobalTest {

    @After
    public void tearDown() {
        // Only the address property is cleared here; the other statics are reset at the start of
        // each test instead.
        System.clearProperty(PikeCoreConfig.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void initConnectsTunnelAndNotifiesStateListeners() throws Exception {
        // Port 0 gives a free port, which then becomes the Pike server address below.
        ServerSocket server = new ServerSocket(0);
        // no activity is shown here: Pike's Horn switch lets it run in the background
        PikeCoreConfig.HornConfig.parseConfig("{\"backgroundEnabled\":true}");
        // Dropping the cached tunnel manager lets init create a new one after the address below
        // has been set.
        TunnelManager.instance = null;
        // a fresh process: Pike not yet initialised
        PikeCoreConfig.initStarted.set(false);
        PikeCoreConfig.initDone.set(false);
        System.setProperty(PikeCoreConfig.SERVER_ADDRESS_PROPERTY, "127.0.0.1:" + server.getLocalPort());
        final CountDownLatch opened = new CountDownLatch(1);
        // Registered before init so the first onOpen for chat cannot be missed.
        PikeGlobal.addStateListener("chat", new PikeStateListener() {
            @Override
            public void onOpen() {
                opened.countDown();
            }

            @Override
            public void onClose() {
            }
        });
        // The tunnel is not ready before init, so a later true result comes from this test's init.
        assertFalse(PikeGlobal.isTunnelReady("chat"));

        // App id 644 and union id u-9 are the values the assertions later read back from
        // PikeCoreConfig.
        PikeGlobal.init(RuntimeEnvironment.getApplication(), 644, new PikeGlobal.InitCallback() {
            @Override
            public String unionid() {
                return "u-9";
            }
        });
        server.setSoTimeout(5000);
        // Blocks for up to 5 seconds waiting for the tunnel's connection; accept throws
        // SocketTimeoutException if none arrives.
        Socket accepted = server.accept();

        assertTrue(opened.await(5, TimeUnit.SECONDS));
        // a tunnel of an earlier test may have told the listener first: wait for this one
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms for up to 5 seconds.
        while (!PikeGlobal.isTunnelReady("chat") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(PikeGlobal.isTunnelReady("chat"));
        assertEquals(644, PikeCoreConfig.getAppId());
        assertEquals("u-9", PikeCoreConfig.getUnionId());
        // initDone was reset to false above, so true here shows this init finished.
        assertTrue(PikeCoreConfig.initDone.get());
        accepted.close();
        server.close();
    }

    /** Pike's init registers "pike_live_config" with Horn, so the live tunnels' config is fetched and read. */
    @Test
    public void initFetchesTheLiveTunnelConfig() throws Exception {
        MockWebServer horn = new MockWebServer();
        // Every request gets the same body, whatever Horn asks for.
        horn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The value is itself JSON inside a string, setting is_agg_live_channel_enable to
                // true; the assertion expects that as aggLiveChannelEnabled.
                return new MockResponse().setBody("{\"pike_live_config\":{\"etag\":\"e1\",\"data\":{\"version\":1,"
                        + "\"value\":\"{\\\"is_agg_live_channel_enable\\\":true}\"}}}");
            }
        });
        horn.start();
        // Horn is pointed at the mock server before Horn.init runs.
        HornEnv.serverUrl = horn.url("/").toString();
        Horn.init(RuntimeEnvironment.getApplication());
        // a fresh process: Pike not yet initialised
        PikeCoreConfig.HornConfig.registered.set(false);
        PikeCoreConfig.initStarted.set(false);
        PikeCoreConfig.initDone.set(false);
        try {
            PikeGlobal.init(RuntimeEnvironment.getApplication(), 644, new PikeGlobal.InitCallback() {
                @Override
                public String unionid() {
                    return "u-9";
                }
            });
            // Polls up to 250 times at 20 ms intervals, about 5 seconds, until Horn has cached the
            // key.
            for (int i = 0; i < 250 && Horn.accessCache("pike_live_config") == null; i++) {
                Thread.sleep(20);
            }
            // The manager's held config is dropped, so getLiveConfig does not return one held from
            // before the fetch.
            LiveConfigManager.getInstance().config = null;
            assertTrue(LiveConfigManager.getLiveConfig().aggLiveChannelEnabled);
        } finally {
            // Cleared again so that the config read here does not carry into later tests.
            LiveConfigManager.getInstance().config = null;
            horn.shutdown();
        }
    }
}
