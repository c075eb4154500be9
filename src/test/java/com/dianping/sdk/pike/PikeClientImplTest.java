/*
 * Runs a PikeClientImpl for business chat against PikeLoopbackServer, a tunnel server inside the
 * test process. setUp starts the client, takes the server's first received packet, and waits on
 * the main thread until the client reports logged in. Each test then sends a packet, answers it
 * from the server side with a code and some JSON, and reads the outcome the recorder callback
 * appended to a shared StringBuilder. tearDown stops the client before closing the tunnel.
 */
package com.dianping.sdk.pike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dianping.sdk.pike.packet.AggSendPacket;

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

/** A business's Pike client logs in over the tunnel and sends messages the server answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PikeClientImplTest {
    private PikeLoopbackServer server;
    private PikeClientImpl client;
    /**
     * Filled by the recorder callbacks; it stays empty until a callback has run, which is what
     * awaitResult waits for.
     */
    private final StringBuilder result = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        server = PikeLoopbackServer.forTunnel();
        // Business id chat and alias a1; send checks that the chat id appears in each outgoing
        // message.
        client = new PikeClientImpl(RuntimeEnvironment.getApplication(), new PikeConfig.Builder().bzId("chat").alias("a1").build(), null);
        client.start();
        // Takes the client's first packet, read with next(1), before waiting for the logged-in
        // state.
        server.next(1);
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

    private PikeCallback recorder() {
        return new PikeCallback() {
            @Override
            public void onSuccess(String data) {
                result.append("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                result.append("failed ").append(code);
            }
        };
    }

    private PikeLoopbackServer.Received send(String content) throws Exception {
        AggSendPacket message = new AggSendPacket();
        message.content = content;
        client.sendMessage(message, recorder());
        // The outgoing message is read with next(31); it carries the business id under b and the
        // content under c.
        PikeLoopbackServer.Received sent = server.next(31);
        assertEquals("chat", sent.json.getString("b"));
        assertEquals(content, sent.json.getString("c"));
        return sent;
    }

    private void awaitResult() throws Exception {
        PikeLoopbackServer.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.length() > 0;
            }
        });
    }

    @Test
    public void messageOfTheBusinessReachesTheServerAndItsAnswerTheCallback() throws Exception {
        // A reply with code 16 and s set to 1 is expected to end in onSuccess.
        send("hi").reply(16, new JSONObject().put("s", 1));
        awaitResult();
        assertEquals("ok", result.toString());
        // After a successful exchange, isAvailable called with null is expected to return true.
        assertEquals(true, client.isAvailable(null));
    }

    @Test
    public void refusedMessageFailsTheCallback() throws Exception {
        // The same reply with s set to 0 is expected to fail the callback with code -65.
        send("no").reply(16, new JSONObject().put("s", 0));
        awaitResult();
        assertEquals("failed -65", result.toString());
    }

    /** An alias the server removed leaves the client's alias cache (aliases merged, as Pike's config allows). */
    @Test
    public void removedAliasLeavesTheAliasCache() throws Exception {
        PikeCoreConfig.aliasMergeEnabled = true;
        try {
            // Adds a2; the server's reply lists the aliases now held, which is just a2.
            PikeBaseClient.doAlias(client.baseClient, "a2", true, recorder());
            server.next(7).reply(8, new JSONObject().put("s", 1).put("b", "chat").put("al", new JSONArray().put("a2")));
            awaitResult();
            // Emptied so that awaitResult waits for the removal's callback and not the ok left
            // from the add.
            result.setLength(0);
            PikeBaseClient.doAlias(client.baseClient, "a2", false, recorder());
            // The removal's reply lists no aliases, and with merging on the client is expected to
            // drop a2.
            server.next(7).reply(8, new JSONObject().put("s", 1).put("b", "chat").put("al", new JSONArray()));
            awaitResult();

            assertEquals("ok", result.toString());
            assertFalse(client.baseClient.rawClient.containsAlias("a2"));
        } finally {
            // Reset in finally because the flag is static and would otherwise carry into other
            // tests.
            PikeCoreConfig.aliasMergeEnabled = false;
        }
    }
}
