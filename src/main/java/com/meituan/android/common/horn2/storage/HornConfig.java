package com.meituan.android.common.horn2.storage;

import org.json.JSONObject;

import java.util.Map;

/**
 * A config as the server sent it or as it is stored. The server's "data" object carries
 * "value" (the JSON handed to callbacks), "version", "interval" (load interval in minutes),
 * "maxAge" (poll age in minutes) and "disabled".
 */
public final class HornConfig {
    public final String key;
    public final int mode;
    /** The stored "data" object as JSON, null when nothing is stored. */
    public String payload;
    public String value;
    public long version;
    public String eTag;
    /** Poll age in minutes, 0 for none. */
    public long extra;
    public boolean disabled;
    public String error;
    public long intervalMinutes;
    public boolean fromCache;
    public boolean oldDomain;
    public boolean legacy;
    /** The query detail the value was fetched with. */
    public String query;

    public HornConfig(String key, int mode) {
        this.key = key;
        this.mode = mode;
    }

    public void setData(Map<String, String> data) {
        if (data == null) {
            return;
        }
        payload = new JSONObject(data).toString();
        value = data.get("value");
        version = toLong(data.get("version"));
        intervalMinutes = toLong(data.get("interval"));
        extra = toLong(data.get("maxAge"));
        disabled = "true".equals(data.get("disabled"));
    }

    private static long toLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
