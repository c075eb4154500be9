/*
 * Gson-mapped request settings for a prefetch URL. Each of the three feature switches is read into
 * a raw JSON primitive, and each sits beside a transient Boolean that Gson skips, so those flags
 * stay null after parsing until other code fills them. The remaining fields carry the method, the
 * body, the headers, the query, the tags and the timeouts.
 */
package com.meituan.msc.lib.interfaces.prefetch;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

@Keep
public class PrefetchURLConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Raw config value and its resolved flag (the flag is not serialized)
    @SerializedName("enableShark")
    public JsonPrimitive configEnableShark;
    public transient Boolean enableShark;

    @SerializedName("enableSecuritySign")
    public JsonPrimitive configEnableSecuritySign;
    public transient Boolean enableSecuritySign;

    @SerializedName("enableSecuritySiua")
    public JsonPrimitive configEnableSecuritySiua;
    public transient Boolean enableSecuritySiua;

    public String method;
    public JsonObject data;
    public Map<String, String> header;
    public List<String> colorTags;
    public Long timeout;
    public Map<String, String> query;

    public Long cacheLocationValidTime;

    static {
        PaladinReporter.reportId(5292827501635368415L);
    }
}
