package com.meituan.met.mercury.load.utils;

import com.google.gson.Gson;

/**
 * JSON form of the loader's report beans.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
