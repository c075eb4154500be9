package com.meituan.msi.lib.map.api;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.utils.MapLogger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Map preload requests from web pages ("map.preloadMap"): the options are kept per Activity, so a
 * map created later on that page starts from them.
 */
public final class MapPreloader {
    private static final MapPreloader INSTANCE = new MapPreloader();

    private final Map<Activity, JsonObject> preloads = new WeakHashMap<>();

    public static MapPreloader getInstance() {
        return INSTANCE;
    }

    public synchronized void preload(Activity activity, JsonObject options) {
        if (activity == null || options == null) {
            MapLogger.error("[Msi-Map] preload without page or options");
            return;
        }
        preloads.put(activity, options);
        MapLogger.info("[Msi-Map] preload " + options);
    }

    /** The options of the last preload of the page, null when none. */
    public synchronized JsonObject getPreloadOptions(Activity activity) {
        return preloads.get(activity);
    }
}
