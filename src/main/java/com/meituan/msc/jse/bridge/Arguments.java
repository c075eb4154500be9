package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Makes bridge maps and arrays, and JS argument arrays from Java values.
 */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new MSCWritableMap();
    }

    public static WritableArray createArray() {
        return new MSCWritableArray();
    }

    /** The values as a JSON array of JS arguments. */
    public static JSONArray getJSArgs(Object[] args) {
        JSONArray array = new JSONArray();
        if (args == null) {
            return array;
        }
        for (Object arg : args) {
            array.put(toJs(arg));
        }
        return array;
    }

    static Object toJs(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof ReadableMap || value instanceof ReadableArray) {
            return JsonValues.toJson(value);
        }
        if (value instanceof Map || value instanceof Collection || value.getClass().isArray()) {
            Object wrapped = JSONObject.wrap(value);
            return wrapped == null ? JSONObject.NULL : wrapped;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return JSONObject.NULL;
            }
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        return value.toString();
    }

    static JSONObject toJSONObject(Map<String, Object> map) throws JSONException {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            object.put(entry.getKey(), toJs(entry.getValue()));
        }
        return object;
    }
}
