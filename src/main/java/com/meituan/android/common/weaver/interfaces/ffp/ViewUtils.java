/*
 * Static helpers shared by the first-screen code: a monotonic clock, page-name and activity-key
 * builders, and conversions between tag maps and JSON that drop bad entries instead of throwing.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.app.Activity;
import android.os.SystemClock;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers of first-screen measurement.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The clock page times are taken on. */
    public static long currentTime() {
        // Counts from boot, including sleep, and ignores wall-clock changes, so its values compare
        // only with each other.
        return SystemClock.elapsedRealtime();
    }

    public static String buildPageName(String biz, String entry, String component) {
        // Nulls print as "null", so ("shop", "home", null) gives "shop/home/null".
        return biz + "/" + entry + "/" + component;
    }

    public static String activityToString(Activity activity) {
        // The identity hash tells apart two live instances of the same class.
        return activity == null ? "null" : activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }

    public static JSONObject mapToJson(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                safePut(json, entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // opt keeps org.json's own values, so nested objects stay JSONObject or JSONArray
                // and a JSON null stays JSONObject.NULL.
                map.put(key, json.opt(key));
            }
        }
        return map;
    }

    /** Puts the value unless the key is null; a failed put is dropped. */
    public static void safePut(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
