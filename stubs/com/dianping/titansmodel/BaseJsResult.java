// Stand-in for the KNB/Titans web container SDK (outside code): base of the bridge results written back to the page.
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsResult {
    public int errorCode;
    public String errorMsg;

    public void writeToJSON(JSONObject json) throws JSONException {
        if (errorCode != 0) {
            json.put("errorCode", errorCode);
        }
        json.put("errorMsg", errorMsg);
    }

    public JSONObject writeToJSON() {
        JSONObject json = new JSONObject();
        try {
            writeToJSON(json);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
