/*
 * Logs a plain Pike client into the loopback server in setUp, then pushes packets at it through
 * the login's connection. One test sends a downstream batch (type 104) of two messages. It checks
 * the business listener, the ack (type 37) and the stored consume offset. The other sends the same
 * request (type 24) twice. It checks that the answer (type 25) has s 1 the first time and 2 for
 * the repeat, and that the request's ts is cached as a sequence.
 */
package com.dianping.sdk.pike.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.sdk.pike.PikeBaseClient;
import com.dianping.sdk.pike.PikeClientImpl;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeLoopbackServer;
import com.dianping.sdk.pike.PikeManager;
import com.dianping.sdk.pike.TunnelManager;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeMessageListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the server pushes (rrpc batches and requests) reaches the business and is acked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RawClientRrpcTest {
    private PikeLoopbackServer server;
    private PikeClientImpl client;
    private PikeLoopbackServer.Received login;

    @Before
    public void setUp() throws Exception {
        server = PikeLoopbackServer.forTunnel();
        client = new PikeClientImpl(RuntimeEnvironment.getApplication(), new PikeConfig.Builder().bzId("chat").build(), null);
        // Setting clientId before start makes next skip packets from clients that earlier tests
        // left running with the same unionId.
        server.clientId = client.baseClient.rawClient.clientId;
        client.start();
        // The login packet is kept because its connection is the only route for pushing packets to
        // this client.
        login = server.next(1);
        // next(1) only shows that the login arrived; waiting for STATE_LOGGED_IN makes sure the
        // client has handled the token reply before any push is sent.
        PikeLoopbackServer.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return client.getState() == PikeBaseClient.STATE_LOGGED_IN;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        client.stop();
        server.closeTunnel();
    }

    @Test
    public void downstreamBatchReachesTheBusinessAndIsAckedAndConsumed() throws Exception {
        final List<PikeMessage> received = new CopyOnWriteArrayList<>();
        client.baseClient.messageListener = new PikeMessageListener() {
            @Override
            public void onMessageReceived(List<PikeMessage> messages) {
                received.addAll(messages);
            }
        };
        // The batch is for business chat, topic news, with ao 3 and two entries at offsets 4 and
        // 5; each c array holds the body bytes of its message.
        login.connection.send(104, new JSONObject().put("i", "batch-1").put("b", "chat").put("t", "news").put("ao", 3)
                .put("ml", new JSONArray()
                        .put(new JSONObject().put("o", 4).put("c", new JSONArray().put(104).put(105)))
                        .put(new JSONObject().put("o", 5).put("c", new JSONArray().put(33)))));

        PikeLoopbackServer.Received ack = server.next(37);
        assertEquals("chat", ack.json.getString("b"));
        assertEquals("batch-1", ack.json.getString("m"));
        // Checked right after the ack arrives, so both messages must have reached the listener
        // before the ack was sent.
        assertEquals(2, received.size());
        assertEquals("hi", new String(received.get(0).body, "UTF-8"));
        // The looper is idled until the chat/news offset reads 5, the larger of the two entries'
        // offsets, not the 3 given in ao.
        PikeLoopbackServer.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PikeManager.getInstance().getOffset("chat", "news") == 5;
            }
        });
        assertEquals(5, PikeManager.getInstance().getConsumeBeans().get("chat").get(0).offset);
    }

    @Test
    public void rrpcRequestIsAnsweredOnceAndItsRepeatMarked() throws Exception {
        JSONObject push = new JSONObject().put("i", "p-1").put("b", "chat").put("t", "orders").put("ts", 7)
                .put("c", new JSONArray().put(1));
        login.connection.send(24, push);
        // The first delivery is answered with s 1, and the request id comes back in i.
        PikeLoopbackServer.Received first = server.next(25);
        assertEquals(1, first.json.getInt("s"));
        assertEquals("p-1", first.json.getString("i"));

        login.connection.send(24, push);
        // Resending the identical packet is answered with s 2, marking it as a repeat.
        assertEquals(2, server.next(25).json.getInt("s"));
        // The sync manager keeps the request's ts of 7 as the sequence for chat/orders.
        assertEquals(Long.valueOf(7), TunnelManager.instance.rawClient.syncManager.getSeqCache("chat").get("orders"));
    }
}
