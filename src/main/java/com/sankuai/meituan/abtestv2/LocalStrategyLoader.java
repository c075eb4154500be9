package com.sankuai.meituan.abtestv2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.Map;

/**
 * Strategies chosen by hand for local mode (debug), stored as a JSON map testKey → strategyKey
 * under "abtestv2_local_strategies" in the status storage.
 */
public final class LocalStrategyLoader {
    public static final String KEY = "abtestv2_local_strategies";

    private LocalStrategyLoader() {
    }

    /** Null when none are stored or they do not parse. */
    public static Map<String, String> getLocalStrategies(Context context) {
        String json = CIPStorageCenter.instance(context, "mtplatform_status", 2).getString(KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
