/*
 * Sends JSON requests to the MsiLx API through an ApiPortal and checks that each call succeeds and
 * is recorded in the static Channel.events list. The checks cover the channel, type, bid and
 * valLab fields mapped from the request args.
 */
package com.meituan.lx;

import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.StringRequestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsiLxTest {
    /**
     * A one-element array lets the anonymous callback write the result; it holds only the outcome
     * of the latest call.
     */
    private final boolean[] ok = new boolean[1];

    /**
     * The assertions right after each call rely on the callback having run before invoke returns.
     */
    private void call(ApiPortal portal, String json) {
        portal.invoke(new StringRequestData.Builder().setData(json).build(), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                ok[0] = true;
            }

            @Override
            public void onFail(Object data) {
                ok[0] = false;
            }
        });
    }

    /** A module click from the bridge is recorded on the category's channel with its fields. */
    @Test
    public void moduleClickAndOrderAreRecorded() {
        ApiPortal portal = new ApiPortal().registerApi(new MsiLx());
        // Channel.events is static and outlives single tests, so it is cleared before counting
        // exactly 2 events.
        Channel.events.clear();
        call(portal, "{\"name\":\"moduleClick\",\"scope\":\"default\",\"args\":{\"category\":\"kga\",\"pageInfoKey\":\"p1\","
                + "\"bid\":\"b_1\",\"cid\":\"c_1\",\"valLab\":{\"k\":\"v\"}}}");
        assertTrue(ok[0]);
        call(portal, "{\"name\":\"order\",\"scope\":\"default\",\"args\":{\"bid\":\"b_2\",\"orderId\":\"o9\"}}");
        assertTrue(ok[0]);

        assertEquals(2, Channel.events.size());
        Channel.Event click = Channel.events.get(0);
        assertEquals("kga", click.channel);
        assertEquals("MC", click.type);
        assertEquals("b_1", click.bid);
        assertEquals("v", click.valLab.get("k"));
        Channel.Event order = Channel.events.get(1);
        // The order request carries no category and lands on "default"; its orderId arg is
        // recorded under the key order_id.
        assertEquals("default", order.channel);
        assertEquals("o9", order.valLab.get("order_id"));
    }
}
