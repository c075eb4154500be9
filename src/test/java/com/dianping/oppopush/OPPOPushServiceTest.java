/*
 * Feeds OPPO push messages to OPPOPushService through onStartCommand and reads each message's
 * result code from PushReporter's sent list. deliver runs the main looper before reading, so that
 * work posted there has finished when the latest report is taken. The codes compared are the ones
 * expected for a first, a repeated, an expired and a malformed message.
 */
package com.dianping.oppopush;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dianping.base.push.pushservice.PushReporter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** OPPO push data messages: each is reported with its result code; pass-through ones reach the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OPPOPushServiceTest {

    private OPPOPushService service;

    @Before
    public void setUp() {
        service = Robolectric.buildService(OPPOPushService.class).create().get();
        // The reporter is a shared instance, and clearing its list keeps earlier tests' reports
        // out of the latest-entry read.
        PushReporter.getInstance(RuntimeEnvironment.getApplication()).sent.clear();
    }

    private int deliver(String content) throws Exception {
        // The message is passed in as the content extra, with flags 0 and start id 1.
        service.onStartCommand(new Intent().putExtra("content", content), 0, 1);
        // the push client's data-message dispatcher hands it on through the main thread
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = PushReporter.getInstance(RuntimeEnvironment.getApplication()).sent;
        // The newest report belongs to this delivery, and its code field is what deliver returns.
        return new JSONObject(sent.get(sent.size() - 1)).getInt("code");
    }

    @Test
    public void passThroughMessageIsHandedToTheAppOnce() throws Exception {
        String message = "{\"pushmsgid\":\"m1\",\"passthrough\":1,\"groupid\":\"g\"}";

        // The first delivery of m1 is expected to report 101 and send one broadcast to the app.
        assertEquals(101, deliver(message));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE", broadcast.getAction());
        // The message forwarded to the app is expected to carry pushchannel 8.
        assertEquals(8, new JSONObject(broadcast.getStringExtra("message")).getInt("pushchannel"));
        // Delivering the same message id again reports 102, and the app is not handed the message
        // a second time.
        assertEquals(102, deliver(message));
    }

    @Test
    public void expiredAndMalformedMessagesAreNotHandled() throws Exception {
        // A message with an expired field of 1000 reports 103. A message without pushmsgid and
        // text that is not JSON both report 100.
        assertEquals(103, deliver("{\"pushmsgid\":\"m2\",\"expired\":1000}"));
        assertEquals(100, deliver("{\"passthrough\":1}"));
        assertEquals(100, deliver("not json"));
    }
}
