package com.meituan.android.cipstorage;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature flags of the storage governance, kept as JSON in the "mtplatform_cipsMetrics" channel
 * (key "feature_flags").
 */
public final class MetricsReporter {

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
