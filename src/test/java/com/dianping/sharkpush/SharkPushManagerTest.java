/*
 * Starts Pike the way an app start would, through PikeGlobal.init with a union id. It registers a
 * SharkPush listener for one business and checks that a batch the loopback server pushes for that
 * business reaches the listener. setUp resets Pike's init flags so that init runs again in this
 * process. It also sets the server's unionId, so next ignores logins from clients that other tests
 * left running.
 */
package com.dianping.sharkpush;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeGlobal;
import com.dianping.sdk.pike.PikeLoopbackServer;
import com.dianping.sdk.pike.TunnelManager;
import com.dianping.sdk.pike.service.RawClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/** A push command registered with SharkPush receives the Pike messages of its business. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.dianping.sharkpush")
public class SharkPushManagerTest {
    private PikeLoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = PikeLoopbackServer.forTunnel();
        // Matches the unionid the init callback returns below, so only this client's packets are
        // taken.
        server.unionId = "u-1";
        // a fresh process: Pike not yet initialised
        PikeCoreConfig.initStarted.set(false);
        PikeCoreConfig.initDone.set(false);
    }

    @After
    public void tearDown() throws Exception {
        server.closeTunnel();
    }

    @Test
    public void registeredCommandReceivesItsPushes() throws Exception {
        final List<String> received = new CopyOnWriteArrayList<>();
        PikeGlobal.init(RuntimeEnvironment.getApplication(), 644, new PikeGlobal.InitCallback() {
            @Override
            public String unionid() {
                return "u-1";
            }
        });
        SharkPushManager.register("abtest", new SharkPushConfig.PushListener() {
            @Override
            public void onReceive(String key, byte[] body) {
                received.add(key + ":" + new String(body));
            }

            @Override
            public void onError(String key, int code, String msg) {
            }
        });
        // The login is kept only for its connection, which the push goes out on.
        PikeLoopbackServer.Received login = server.next(1);
        // Pushing right after the login could come before the registration reaches the raw client,
        // so the test waits until the client is logged in and its registry holds abtest.
        PikeLoopbackServer.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // forTunnel cleared TunnelManager.instance, so it stays null until Pike builds a
                // new one.
                RawClient client = TunnelManager.instance == null ? null : TunnelManager.instance.rawClient;
                return client != null && client.isLoggedIn() && client.clientRegistry.find("abtest") != null;
            }
        });

        // A batch for business abtest with one entry at offset 1; the listener gets its key and
        // the body joined with a colon.
        login.connection.send(104, new JSONObject().put("i", "m-1").put("b", "abtest").put("t", "layer").put("ao", 1)
                .put("ml", new JSONArray().put(new JSONObject().put("o", 1).put("c", new JSONArray().put(111).put(110)))));
        PikeLoopbackServer.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !received.isEmpty();
            }
        });
        assertEquals("abtest:on", received.get(0));
    }
}
