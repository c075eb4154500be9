package com.meituan.msc.common.utils;

import org.json.JSONObject;

import java.util.Map;

/** Conversions of native-bound values. */
public final class ConvertUtils {
    private ConvertUtils() {
    }

    /** A map as a JSON object string ("{}" when null). */
    public static String convert(Map<String, ?> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
