// Stand-in for the KNB/Titans web container SDK (outside code): a generic bridge result with free properties.
package com.dianping.titans.js;

import com.dianping.titansmodel.f;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeResult extends f {
    private final JSONObject properties = new JSONObject();

    public void putProperty(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public Object getProperty(String key) {
        return properties.opt(key);
    }

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        super.writeToJSON(json);
        java.util.Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            json.put(key, properties.get(key));
        }
    }
}
