package com.sankuai.meituan.abtestv2.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The A/B test client's Horn switches ("abtest_config"): the cross-process lock around the
 * cache and the debug log.
 */
public final class ABTestConfigState {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Set once the Horn config is registered. */
    public static boolean initialized;
    public static volatile boolean useProcessLock;
    public static volatile boolean logEnabled;

    private ABTestConfigState() {
    }

    /** Applies a config JSON ({"useProcessLock":bool,"enableLog":bool}); bad JSON changes nothing. */
    public static void applyConfig(String json) {
        try {
            JsonObject config = new JsonParser().parse(json).getAsJsonObject();
            if (config.has("useProcessLock")) {
                useProcessLock = config.get("useProcessLock").getAsBoolean();
            }
            if (config.has("enableLog")) {
                logEnabled = config.get("enableLog").getAsBoolean();
            }
        } catch (RuntimeException ignored) {
            // keeps the previous switches
        }
    }
}
