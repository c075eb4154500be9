/*
 * Stores remote settings JSON in the "locate_sdk_config" preference file, one entry per top-level
 * key, and tells registered listeners. updateLocateConfig notifies each LocateConfigListener only
 * after a successful store; updateCollectorConfig stores through the AppContext context and
 * notifies nobody. Every getPreferences variant returns null when no context is known, so readers
 * treat null as defaults. Copy-on-write lists let a listener register during a notification loop
 * without disturbing it.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location SDK's remote settings, kept one key a value in the "locate_sdk_config" preferences;
 * listeners hear when they change.
 */
public final class LocatePreferences {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String NAME = "locate_sdk_config";

    /** Told when the collector or the locate part of the settings changes. */
    public interface CollectorConfigListener {
        void onCollectorConfigChanged();

        void onLocateConfigChanged();
    }

    public static final CopyOnWriteArrayList<CollectorConfigListener> collectorListeners = new CopyOnWriteArrayList<>();

    /** Told when the settings change. */
    public interface LocateConfigListener {
        void onConfigChanged();

        /** The privacy part changed; by default the settings are read again. */
        default void onPrivacyConfigChanged() {
            onConfigChanged();
        }
    }

    public static final CopyOnWriteArrayList<LocateConfigListener> locateListeners = new CopyOnWriteArrayList<>();

    /** Keys that readers fetch with getLong, and with getFloat, so a whole number for one is kept as that type. */
    private static final Set<String> LONG_KEYS = new HashSet<>(Arrays.asList("nlpMinTime", "gpsMinTime", "geocoder_timeout",
            "over_sea_re_geo_time", "pressure_expire_time", "ble_scan_stop_delay", "fingerprint_wifi_refresh_interval"));
    /**
     * Whole numbers under these keys skip the int branch and reach putFloat, so "nlpMinDistance":
     * 5 is stored as 5.0f and a getFloat reader finds a float.
     */
    private static final Set<String> FLOAT_KEYS = new HashSet<>(Arrays.asList("nlpMinDistance", "gpsMinDistance"));

    private LocatePreferences() {
    }

    public static SharedPreferences getPreferences() {
        return getPreferences(AppContext.getContext());
    }

    public static SharedPreferences getPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getPreferences(context);
    }

    public static void registerListener(LocateConfigListener listener) {
        // Skips null and a listener already present, so registering twice does not cause double
        // notification.
        if (listener != null && !locateListeners.contains(listener)) {
            locateListeners.add(listener);
        }
    }

    public static void logConfig(String what, String content) {
        LogUtils.log("LocatePreferences " + what + ": " + content);
    }

    /** Stores each member of the JSON object under its key and tells the listeners. */
    public static void updateLocateConfig(Context context, String json) {
        logConfig("updateLocateConfig", json);
        // Listeners run only after a successful store; apply updates the in-memory preferences at
        // once, so values read in onConfigChanged are already the new ones.
        if (store(getPreferences(context), json)) {
            for (LocateConfigListener listener : locateListeners) {
                listener.onConfigChanged();
            }
        }
    }

    public static void updateCollectorConfig(String json) {
        logConfig("updateCollectorConfig", json);
        store(getPreferences(), json);
    }

    private static boolean store(SharedPreferences preferences, String json) {
        // Null preferences or empty text store nothing and return false, which also suppresses
        // notification.
        if (preferences == null || TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject config = new JSONObject(json);
            SharedPreferences.Editor editor = preferences.edit();
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // The value has the type org.json parsed: Boolean, Integer, Long, Double, String,
                // JSONObject or JSONArray; the branch order below picks the stored type.
                Object value = config.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Number && LONG_KEYS.contains(key)) {
                    editor.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Integer && !FLOAT_KEYS.contains(key)) {
                    // Other whole numbers in int range, such as "pressure_list_size": 10, become
                    // ints for getInt readers.
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Number) {
                    editor.putFloat(key, ((Number) value).floatValue());
                } else {
                    // Strings, nested objects and arrays are stored as their text.
                    editor.putString(key, String.valueOf(value));
                }
            }
            // An exception above skips apply, so a payload that fails midway leaves the stored
            // settings unchanged.
            editor.apply();
            return true;
        } catch (Exception e) {
            LogUtils.logException(LocatePreferences.class, e);
            return false;
        }
    }
}
