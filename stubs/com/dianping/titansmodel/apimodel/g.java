// Stand-in for the KNB/Titans web container SDK (outside code): arguments of a bridge call, read from its JSON.
package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

public class g {
    public JSONObject args;
}
