package com.sankuai.meituan.kernel.net.msi.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Arguments of the MSI "request" API.
 */
public class RequestParam {
    public String url;
    public String method;
    public JsonElement data;
    public Map<String, String> header;
    /** ms; 0 or absent = the client's timeout. */
    public int timeout;
    /** "json" (default) parses the answer, anything else keeps it as text. */
    public String dataType;
    public JsonObject _mt;
}
