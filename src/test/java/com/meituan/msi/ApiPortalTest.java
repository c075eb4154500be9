/*
 * Registers EchoApi on an ApiPortal and drives it through call, which wraps JSON text in a
 * StringRequestData. The one-slot fields record whether onSuccess or onFail ran and hold the reply
 * parsed as a JSON object. The asserts read those fields right after call returns, so they count
 * on the callback having run by then.
 */
package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.StringRequestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A container request (JSON text, as the data prefetch sends it) is routed to the API method of its
 * name; the reply comes back as response JSON, with the request bean checked first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiPortalTest {
    public static class EchoParam {
        /**
         * Required, so a request without text gets a 400 reply and echo does not run.
         */
        @MsiParamChecker(required = true)
        public String text;
        /**
         * Range 1 to 3 with a default of 1; times 5 is refused with 400.
         */
        @MsiParamChecker(min = 1, max = 3)
        public int times = 1;
    }

    public static class EchoApi implements IMsiApi {
        @MsiApiMethod(name = "echo", request = EchoParam.class)
        public void echo(EchoParam param, MsiContext context) {
            StringBuilder out = new StringBuilder();
            // For text "ab" and times 2 the loop builds "abab".
            for (int i = 0; i < param.times; i++) {
                out.append(param.text);
            }
            JsonObject data = new JsonObject();
            data.addProperty("text", out.toString());
            context.onSuccess(data);
        }

        @MsiApiMethod(name = "failing")
        public String failing(MsiContext context) throws ApiException {
            // The message becomes statusMsg and 10006 becomes errno in the failure reply, which
            // carries no data.
            throw new ApiException("not allowed", 2, 10006);
        }
    }

    private JsonObject[] reply = new JsonObject[1];
    private boolean[] ok = new boolean[1];

    private void call(ApiPortal portal, String json) {
        // Cleared before each call so an earlier reply cannot pass for this one; ok is not
        // cleared.
        reply[0] = null;
        portal.invoke(new StringRequestData.Builder().setData(json).build(), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                ok[0] = true;
                // Both paths parse data.toString(), so each reply's string form must be a JSON
                // object.
                reply[0] = new JsonParser().parse(data.toString()).getAsJsonObject();
            }

            @Override
            public void onFail(Object data) {
                ok[0] = false;
                reply[0] = new JsonParser().parse(data.toString()).getAsJsonObject();
            }
        });
    }

    @Test
    public void requestRunsApiAndRepliesData() {
        ApiPortal portal = new ApiPortal().registerApi(new EchoApi());
        call(portal, "{\"name\":\"echo\",\"scope\":\"default\",\"args\":{\"text\":\"ab\",\"times\":2}}");
        assertEquals(true, ok[0]);
        // A successful reply carries status 200 and the method's object under data.
        assertEquals(200, reply[0].get("statusCode").getAsInt());
        assertEquals("abab", reply[0].getAsJsonObject("data").get("text").getAsString());
    }

    @Test
    public void checkedParamsAndThrownErrorsBecomeErrorReplies() {
        ApiPortal portal = new ApiPortal().registerApi(new EchoApi());
        call(portal, "{\"name\":\"echo\",\"args\":{\"times\":2}}");
        assertEquals(false, ok[0]);
        // The required text is missing.
        assertEquals(400, reply[0].get("statusCode").getAsInt());

        call(portal, "{\"name\":\"echo\",\"args\":{\"text\":\"a\",\"times\":5}}");
        assertEquals(400, reply[0].get("statusCode").getAsInt());

        call(portal, "{\"name\":\"failing\",\"args\":{}}");
        assertEquals(false, ok[0]);
        assertEquals("not allowed", reply[0].get("statusMsg").getAsString());
        assertEquals(10006, reply[0].get("errno").getAsInt());
        assertNull(reply[0].get("data"));
    }

    @Test
    public void unknownNameScansTheServiceRegistryThenRepliesNotFound() {
        // A portal with no APIs registered answers an unknown name with 404 through onFail.
        call(new ApiPortal(), "{\"name\":\"noSuchApi\",\"args\":{}}");
        assertEquals(false, ok[0]);
        assertEquals(404, reply[0].get("statusCode").getAsInt());
    }
}
