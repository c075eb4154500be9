// Small working replacement for the Turbo JSON library (outside SDK, no files in the tree):
// the same calls served by Gson.
package com.meituan.android.turbo;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class TurboJson {
    private static final Gson GSON = new Gson();

    private TurboJson() {
    }

    public static Object fromJson(Type type, String json) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
