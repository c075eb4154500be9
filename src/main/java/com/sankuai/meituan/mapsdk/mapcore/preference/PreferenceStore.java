/*
 * Wraps one SharedPreferences file, looking the context up again on each read or write. Calls made
 * before the SDK has a context are ignored, and later calls work without re-creating the store.
 */
package com.sankuai.meituan.mapsdk.mapcore.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.mapsdk.mapcore.MapCoreContext;

/**
 * The map SDK's small key-value store ("mtmap_sdk_preference"); reads give null and writes are
 * dropped before the SDK has a context.
 */
public final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = MapCoreContext.getContext();
        return context == null ? null : context.getSharedPreferences("mtmap_sdk_preference", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply updates the in-memory values at once and writes the file in the background, so
            // a getString right after already sees the new value.
            prefs.edit().putString(key, value).apply();
        }
    }
}
