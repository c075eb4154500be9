/*
 * Drives an aggregated client against the loopback server through one room's life: start and
 * login, a join that the test answers, one pulled batch that must reach the listener, then the
 * next pull and the leave that release sends. Every answer goes out through the connection of the
 * packet it answers, so it carries that request's "r" value. Each wait either polls the server's
 * queue or idles the main looper, for at most 15 s.
 */
package com.dianping.sdk.pike.agg;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeLoopbackServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** An aggregated client joins a room, pulls its messages and hands them to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PikeAggClientTest {
    /**
     * Made fresh for each test by forTunnel, which also clears TunnelManager.instance so the
     * client builds a new tunnel to this server.
     */
    private PikeLoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = PikeLoopbackServer.forTunnel();
    }

    @After
    public void tearDown() throws Exception {
        server.closeTunnel();
    }

    @Test
    public void joinedRoomDeliversPulledMessagesToTheListener() throws Exception {
        PikeAggConfig config = new PikeAggConfig.Builder().bzId("live").alias("viewer").build();
        final PikeAggClient client = PikeAggClient.create(RuntimeEnvironment.getApplication(), config);
        final List<PikeAggMessage> received = new ArrayList<>();
        client.setMessagesListener(new MessagesListener() {
            @Override
            public void onMessages(List<PikeAggMessage> messages) {
                received.addAll(messages);
            }
        });
        final StringBuilder joined = new StringBuilder();
        client.start();
        // Blocks until the login (type 1) reaches the server, which answers it on its own with a
        // token.
        server.next(1);
        client.join("room1", new PikeCallback() {
            @Override
            public void onSuccess(String data) {
                joined.append("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                joined.append("failed ").append(code);
            }
        });

        PikeLoopbackServer.Received join = server.next(27);
        // The join goes out as type 27 with t set to 1; the release at the end sends the same type
        // with t 0.
        assertEquals(1, join.json.getInt("t"));
        assertEquals("room1", join.json.getString("ch"));
        join.reply(16, new JSONObject().put("s", 1));
        // The looper is idled until the callback has written something, so a failure shows up as
        // the "failed" text in the assert below rather than as a timeout.
        PikeLoopbackServer.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return joined.length() > 0;
            }
        });
        assertEquals("ok", joined.toString());

        // After the join succeeds the client asks for the room's messages with type 29, naming the
        // room in l.
        PikeLoopbackServer.Received pull = server.next(29);
        assertEquals("room1", pull.json.getString("l"));
        // The type 30 answer holds one message; the asserts below show that i becomes messageId,
        // ct becomes content and b becomes bizId.
        pull.reply(30, new JSONObject().put("b", "live").put("ch", "room1")
                .put("ms", new JSONArray().put(new JSONObject().put("i", "m1").put("ct", "hello"))));
        PikeLoopbackServer.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !received.isEmpty();
            }
        });
        assertEquals("m1", received.get(0).messageId);
        assertEquals("hello", received.get(0).content);
        assertEquals("live", received.get(0).bizId);

        // the loop pulls again once the batch is handled
        server.next(29);
        client.release();
        // Releasing leaves the joined room, so a second type 27 arrives, this time with t 0.
        assertEquals(0, server.next(27).json.getInt("t"));
    }
}
