// Stand-in for the KNB/Titans web container SDK (outside code): result of share/shareImage.
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsResult extends f {
    public int type;
    public int channel;
    public String channelName;

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        super.writeToJSON(json);
        json.put("type", type);
        json.put("channel", channel);
        json.put("channelName", channelName);
    }
}
