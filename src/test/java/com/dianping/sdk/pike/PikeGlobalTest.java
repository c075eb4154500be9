package com.dianping.sdk.pike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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

/** Pike init as the app starts it: the tunnel to the configured server opens and listeners hear it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PikeGlobalTest {

    @After
    public void tearDown() {
        System.clearProperty(PikeCoreConfig.SERVER_ADDRESS_PROPERTY);
    }

    @Test
    public void initConnectsTunnelAndNotifiesStateListeners() throws Exception {
        ServerSocket server = new ServerSocket(0);
        // no activity is shown here: Pike's Horn switch lets it run in the background
        PikeCoreConfig.HornConfig.parseConfig("{\"backgroundEnabled\":true}");
        TunnelManager.instance = null;
        // a fresh process: Pike not yet initialised
        PikeCoreConfig.initStarted.set(false);
        PikeCoreConfig.initDone.set(false);
        System.setProperty(PikeCoreConfig.SERVER_ADDRESS_PROPERTY, "127.0.0.1:" + server.getLocalPort());
        final CountDownLatch opened = new CountDownLatch(1);
        PikeGlobal.addStateListener("chat", new PikeStateListener() {
            @Override
            public void onOpen() {
                opened.countDown();
            }

            @Override
            public void onClose() {
            }
        });
        assertFalse(PikeGlobal.isTunnelReady("chat"));

        PikeGlobal.init(RuntimeEnvironment.getApplication(), 644, new PikeGlobal.InitCallback() {
            @Override
            public String unionid() {
                return "u-9";
            }
        });
        server.setSoTimeout(5000);
        Socket accepted = server.accept();

        assertTrue(opened.await(5, TimeUnit.SECONDS));
        // a tunnel of an earlier test may have told the listener first: wait for this one
        long end = System.currentTimeMillis() + 5000;
        while (!PikeGlobal.isTunnelReady("chat") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(PikeGlobal.isTunnelReady("chat"));
        assertEquals(644, PikeCoreConfig.getAppId());
        assertEquals("u-9", PikeCoreConfig.getUnionId());
        assertTrue(PikeCoreConfig.initDone.get());
        accepted.close();
        server.close();
    }
}
