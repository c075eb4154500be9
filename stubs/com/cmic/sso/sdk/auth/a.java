/* Plain stand-in for the China Mobile one-key login SDK (AuthnHelper): the carrier gateway and SIM
 * are not available here. It answers with the JSON set in phoneResult/loginResult, or with a
 * "no carrier network" error. */
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    public static JSONObject phoneResult;
    public static JSONObject loginResult;
    private static final a INSTANCE = new a();

    public static a e(Context context) {
        return INSTANCE;
    }

    public static void i(boolean debug) {
    }

    public void j() {
    }

    /** Network state: {"networktype": "0"} = no cellular data. */
    public JSONObject f(Context context) {
        try {
            return new JSONObject().put("networktype", "0");
        } catch (JSONException e) {
            return null;
        }
    }

    public void g(String appKey, String appId, d listener) {
        listener.a(phoneResult != null ? phoneResult : error());
    }

    public void h(String appKey, String appId, d listener) {
        listener.a(loginResult != null ? loginResult : error());
    }

    private static JSONObject error() {
        try {
            return new JSONObject().put("resultCode", 200022).put("resultDesc", "no carrier network").put("desc", "no carrier network");
        } catch (JSONException e) {
            return null;
        }
    }
}
