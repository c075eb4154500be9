/*
 * One shared Gson instance turns objects into JSON and parses JSON back, reading and writing only
 * fields marked with @Expose.
 */
package com.dianping.sdk.pike.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON of Pike packets: only @Expose fields, under their serialized names.
 */
public final class GsonUtils {

    /**
     * Gson is thread-safe, so every caller shares this one instance; toJson and toHeaderJson give
     * the same output for the same object.
     */
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toHeaderJson(Object header) {
        return GSON.toJson(header);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
