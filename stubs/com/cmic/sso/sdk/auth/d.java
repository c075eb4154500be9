/* Plain stand-in for the China Mobile SDK's result listener (TokenListener). */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface d {
    void a(JSONObject result);
}
