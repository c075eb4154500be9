package com.meituan.msc.modules.engine.dataprefetch.msi;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Arguments of the MSI "request" API that a prefetch sends.
 */
public class MSINetRequestParam {
    public String url;
    public JsonElement data;
    public Map<String, String> header;
    public String method;
    /** Extra MT options ("colorTags"). */
    public Map<String, Object> _mt;
    /** ms; unset uses the API's default. */
    public Integer timeout;
    public Boolean enableShark;
    public Boolean mtSecuritySign;
    public Boolean mtSecuritySiua;
}
