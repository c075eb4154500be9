// Stand-in for the KNB/Titans web container SDK (outside code): city result of getCityInfo (a locate city id, b name, c city id, d type).
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class c extends f {
    public String a;
    public String b_3;
    public String c;
    public String d;

    @Override
    public void writeToJSON(JSONObject json) throws JSONException {
        super.writeToJSON(json);
        json.put("locCityId", a);
        json.put("cityName", b_3);
        json.put("cityId", c);
        json.put("type", d);
    }
}
