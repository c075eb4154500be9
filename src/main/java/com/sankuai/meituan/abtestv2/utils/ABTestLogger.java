package com.sankuai.meituan.abtestv2.utils;

import android.util.Log;

/**
 * The A/B test client's debug log, on while the Horn config enables it.
 */
public final class ABTestLogger {
    private static volatile boolean enabled;

    private ABTestLogger() {
    }

    public static void init() {
        enabled = ABTestConfigState.logEnabled;
    }

    public static void log(String message) {
        if (ABTestConfigState.logEnabled) {
            Log.d("ABTestV2", message);
        }
    }
}
