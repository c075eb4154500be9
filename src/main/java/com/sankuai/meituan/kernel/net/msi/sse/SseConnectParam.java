package com.sankuai.meituan.kernel.net.msi.sse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Arguments of SseTask.start.
 */
public class SseConnectParam {
    public String url;
    public String method;
    /** Body: a string is sent as is, anything else as JSON. */
    public JsonElement data;
    /** Query parameters added to url. */
    public JsonObject param;
    public Map<String, String> header;
    /** Container options of the request (passed through). */
    public JsonObject _mt;
    public String taskId;
}
