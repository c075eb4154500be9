/*
 * Wraps one shared Gson for serializing and parsing, so every caller uses the same default
 * settings.
 */
package com.meituan.msi.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * The bridge's one Gson: beans to JSON and back.
 */
public final class JsonUtils {
    /**
     * Gson instances are thread-safe, so one static instance serves all threads.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static JsonElement toJsonTree(Object obj) {
        if (obj == null) {
            return null;
        }
        // A JsonElement is returned as is rather than converted again. Null gives null instead of
        // Gson's JsonNull.
        return obj instanceof JsonElement ? (JsonElement) obj : GSON.toJsonTree(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
