package com.meituan.mtwebkit.internal;

import org.json.JSONObject;

/**
 * Whether mini-program pages may use the web kernel: the "mtwebview_msc_use" switch and the
 * "mtwebview_msc_use_config" details from Horn.
 */
public final class MscUseManager {
    private static volatile boolean mscUseEnabled;
    private static volatile JSONObject mscUseConfig = new JSONObject();

    private MscUseManager() {
    }

    /** Applies "mtwebview_msc_use_config". */
    public static void applyUseConfig(JSONObject config) {
        mscUseConfig = config == null ? new JSONObject() : config;
    }

    /** Applies "mtwebview_msc_use": {"enable": bool}. */
    public static void applyUseSwitch(JSONObject config) {
        mscUseEnabled = config != null && config.optBoolean("enable", false);
    }
}
