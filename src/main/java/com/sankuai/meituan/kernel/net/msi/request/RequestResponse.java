package com.sankuai.meituan.kernel.net.msi.request;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * The answer of the MSI "request" API.
 */
public class RequestResponse {
    public int statusCode;
    public Map<String, String> header;
    /** Parsed JSON, or a string. */
    public JsonElement data;
}
