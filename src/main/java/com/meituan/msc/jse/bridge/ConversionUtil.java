package com.meituan.msc.jse.bridge;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Conversions of event data and JSON to bridge values and JSON strings.
 */
public final class ConversionUtil {
    private ConversionUtil() {
    }

    public static WritableMap convertJSONToMap(JSONObject json) {
        return new MSCWritableMap(json);
    }

    /** The value as JSON text; null map entries are left out. */
    public static String toJsonString(Object value) {
        return toJson(value, false).toString();
    }

    /** The value as JSON text; null map entries are kept as null. */
    public static String toJsonStringWithNullValue(Object value) {
        return toJson(value, true).toString();
    }

    @SuppressWarnings("unchecked")
    private static Object toJson(Object value, boolean keepNull) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                Object v = entry.getValue();
                if (v == null && !keepNull) {
                    continue;
                }
                try {
                    object.put(entry.getKey(), v == null ? JSONObject.NULL : toJson(v, keepNull));
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return object;
        }
        if (value instanceof ReadableMap && !keepNull) {
            JSONObject source = (JSONObject) JsonValues.toJson(value);
            JSONObject object = new JSONObject();
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!source.isNull(key)) {
                    try {
                        object.put(key, source.opt(key));
                    } catch (org.json.JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
            return object;
        }
        Object js = Arguments.toJs(value);
        return js == null ? JSONObject.NULL : js;
    }
}
