// Stand-in for the KNB/Titans web container SDK (outside code): fingerprint result of getFingerprint.
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class d extends f {
    public String a;

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        super.writeToJSON(json);
        json.put("fingerprint", a);
    }
}
