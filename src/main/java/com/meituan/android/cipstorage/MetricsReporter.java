package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.CIPSLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature flags of the storage governance, kept as JSON in the "mtplatform_cipsMetrics" channel
 * (key "feature_flags"), and its size reports.
 */
public final class MetricsReporter {
    /** Reports a total size (bytes) with the size of each item. */
    public static void reportSize(String name, long total, Map<String, Long> details) {
        CIPSLogger.getInstance().log("CIPSMetrics", name, " total=", total, " ", details);
    }

    public static final class FeatureFlagsApi {
        public static volatile JSONObject flags = new JSONObject();

        /** Reads the stored flags; absent or broken JSON leaves them empty. */
        public static void load() {
            if (CIPStorageSetup.appContext == null) {
                return;
            }
            String json = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics").getString("feature_flags", "");
            try {
                flags = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            } catch (JSONException e) {
                flags = new JSONObject();
            }
        }

        public static boolean getBoolean(String key, boolean def) {
            return flags.optBoolean(key, def);
        }
    }
}
