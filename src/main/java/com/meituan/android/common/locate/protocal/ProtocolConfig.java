package com.meituan.android.common.locate.protocal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Options of a locate request, sent as its "extras": whether the answer may be cached, is
 * encoded, and whether beacons are included.
 */
public final class ProtocolConfig {
    public boolean cache;
    public boolean encode;
    public boolean useBeacons;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cache", cache);
        json.put("encode", encode);
        json.put("beacons", useBeacons);
        return json;
    }
}
