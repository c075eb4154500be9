package com.meituan.mtwebkit.internal;

import org.json.JSONObject;

/**
 * The kernel load config from Horn ("mtwebview_load" or "mtwebview_load_64" by the process's ABI).
 */
public final class MTWebViewConfigManager {
    private static volatile JSONObject loadConfig;
    private static volatile boolean loadConfigIs64;

    private MTWebViewConfigManager() {
    }

    /** Applies the load config of the key that matches this process's ABI. */
    public static void applyLoadConfig(JSONObject config, boolean is64) {
        loadConfig = config;
        loadConfigIs64 = is64;
    }
}
