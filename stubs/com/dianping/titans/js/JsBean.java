// Stand-in for the KNB/Titans web container SDK (outside code): one JS bridge call: method, arguments and callback id.
package com.dianping.titans.js;

import org.json.JSONObject;

public class JsBean {
    public String method;
    public JSONObject argsJson;
    public String callbackId;
}
