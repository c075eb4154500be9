/*
 * Decides whether a business key passes a simple filter driven by two settings: a level and a
 * comma-separated key list. The values are loaded once from the "simple_filter_config" preference
 * when the shared instance is built, and save replaces them at runtime and queues the new JSON for
 * storage. matchesKey reads only the current level and key list, so it reflects whatever parseJson
 * last applied.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class SimpleFilterConfig {

    /**
     * Raw JSON text last loaded from preferences or passed to save; empty until one of those
     * supplies a value.
     */
    public String configJson = "";
    /**
     * 0 and any value other than 1 or 2 make matchesKey reject every key.
     */
    public int level = 0;
    public String bizKeys = "";

    public static volatile SimpleFilterConfig instance;

    /**
     * Level 2 accepts every key; level 1 accepts only keys listed in bizKeys, e.g. bizKeys "a,b"
     * becomes ",a,b," which contains ",b," but not ",ab,".
     */
    public final boolean matchesKey(String bizKey) {
        if (level != 1 && level != 2) {
            return false;
        }
        if (level == 1) {
            if (TextUtils.isEmpty(bizKeys)) {
                return false;
            }
            // Wrapping the list and the key in commas forces whole-entry matches; spaces are not
            // trimmed, so "a, b" does not match "b".
            String configString = "," + bizKeys + ",";
            if (!configString.contains("," + bizKey + ",")) {
                return false;
            }
        }
        return true;
    }

    public SimpleFilterConfig(final Context context) {
        initSimpleFilterFromSp(context);
    }


    /**
     * Double-checked locking: only the first caller's context is used to read preferences; later
     * calls return the same instance regardless of context.
     */
    public static SimpleFilterConfig getInstance(final Context context) {
        if (null == instance) {
            synchronized (SimpleFilterConfig.class) {
                if (null == instance) {
                    instance = new SimpleFilterConfig(context);
                }
            }
        }
        return instance;
    }

    private void initSimpleFilterFromSp(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences sp = LocatePreferences.getPreferences(context.getApplicationContext());
        if (sp == null) {
            return;
        }
        configJson = sp.getString("simple_filter_config", "");
        if (!"".equals(configJson)) {
            try {
                JSONObject simpleFilterJson = new JSONObject(configJson);
                parseJson(simpleFilterJson);
            } catch (JSONException exp) {
                Logger.log("simple filter new json exception", 3);
            }
        }
    }

    /**
     * Only keys that are present are applied, so a JSON holding just "level" keeps the previous
     * bizKeys; a non-numeric "level" becomes 0.
     */
    public final void parseJson(JSONObject simpleFilterJson) {
        if (simpleFilterJson == null) {
            return;
        }
        if (simpleFilterJson.has("level")) {
            level = simpleFilterJson.optInt("level");
        }
        if (simpleFilterJson.has("bizkeys")) {
            bizKeys = simpleFilterJson.optString("bizkeys");
        }
    }


    /**
     * Stores the text in configJson and the parsed values in the fields before queuing it in the
     * editor, which the caller must still commit.
     */
    public final void save(JSONObject simpleFilterJson, SharedPreferences.Editor editor) {
        if (simpleFilterJson == null) {
            return;
        }
        configJson = simpleFilterJson.toString();
        parseJson(simpleFilterJson);
        editor.putString("simple_filter_config", configJson);
    }
}
