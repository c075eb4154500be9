/*
 * Drives the static EventDispatchHelper with one recording listener that stores event, tag and
 * cityId joined by slashes. The first test publishes from another thread and checks that delivery
 * waits for the main looper. It then removes the listener and publishes again. The second test
 * publishes under a name the listener did not register. Each test removes its listener, since
 * registrations made through the static methods outlive the test.
 */
package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.msi.event.EventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The native event bus that the app's MSIEventTask and health check register on: an event
 * published under any tag reaches the listeners of its name on the main thread, and a removed
 * listener hears nothing more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventDispatchHelperTest {
    private final List<String> received = new ArrayList<>();
    private final EventListener listener = new EventListener() {
        @Override
        public void onEvent(String event, String tag, JsonObject data) {
            // Every payload published to this listener must carry cityId, or the read here fails.
            received.add(event + "/" + tag + "/" + data.get("cityId").getAsLong());
        }
    };

    @Test
    public void publishedEventReachesListenerOnMainThreadUntilRemoved() throws Exception {
        EventDispatchHelper.addListener("test.city", listener);
        assertTrue(EventDispatchHelper.hasListener("test.city", listener));
        final JsonObject data = new JsonObject();
        data.addProperty("cityId", 10);
        Thread publisher = new Thread(new Runnable() {
            @Override
            public void run() {
                // publish takes no tag; the assertion below shows the delivered tag is ffp.
                EventDispatchHelper.publish("test.city", data);
            }
        });
        publisher.start();
        publisher.join();
        // The publisher has finished, yet nothing has arrived: delivery is posted to the main
        // looper and runs only when it idles.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("test.city/ffp/10", received.get(0));

        EventDispatchHelper.removeListener("test.city", listener);
        assertFalse(EventDispatchHelper.hasListener("test.city", listener));
        EventDispatchHelper.publishEvent("test.city", "kga", data);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one entry, so the removed listener missed the second event.
        assertEquals(1, received.size());
    }

    @Test
    public void otherEventNamesAreNotDelivered() {
        EventDispatchHelper.addListener("test.fmp", listener);
        JsonObject data = new JsonObject();
        data.addProperty("cityId", 1);
        EventDispatchHelper.publishEvent("test.other", "kga", data);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
        EventDispatchHelper.removeListener("test.fmp", listener);
    }
}
