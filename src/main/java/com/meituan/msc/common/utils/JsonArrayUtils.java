/*
 * Turns objects into Gson trees or JSON text through one shared Gson, and turns Gson or org.json
 * arrays into string arrays item by item, keeping JSON nulls as null entries.
 */
package com.meituan.msc.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * JSON helpers over Gson.
 */
public final class JsonArrayUtils {
    /**
     * One Gson with default settings serves every call; Gson instances can be shared across
     * threads.
     */
    private static final Gson GSON = new Gson();

    private JsonArrayUtils() {
    }

    public static JsonElement toJsonElement(Object value) {
        return GSON.toJsonTree(value);
    }

    public static JsonElement mapToJsonElement(Map<?, ?> map) {
        return GSON.toJsonTree(map);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The string items of a JSON array; null for null. */
    public static String[] toStringArray(JsonArray array) {
        if (array == null) {
            return null;
        }
        String[] result = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            JsonElement item = array.get(i);
            // Primitive items come back as text, so 1 gives "1", while a nested object or array
            // item makes getAsString throw.
            result[i] = item == null || item.isJsonNull() ? null : item.getAsString();
        }
        return result;
    }

    /** The items of an org.json array as strings; null for null. */
    public static String[] toStringArray(org.json.JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // optString turns any non-null item into text, so a nested object becomes its JSON
            // string instead of failing.
            result[i] = array.isNull(i) ? null : array.optString(i);
        }
        return result;
    }
}
