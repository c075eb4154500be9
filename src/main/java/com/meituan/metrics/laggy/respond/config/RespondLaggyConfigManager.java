/*
 * Holds one shared laggy-response config, which starts as the defaults of
 * RespondLaggyRemoteConfig: enabled, a 3000 ms timeout and a 300 ms threshold.
 */
package com.meituan.metrics.laggy.respond.config;

/**
 * Holds the laggy-response config.
 */
public final class RespondLaggyConfigManager {
    private static final RespondLaggyConfigManager INSTANCE = new RespondLaggyConfigManager();
    private volatile RespondLaggyRemoteConfig config = new RespondLaggyRemoteConfig();

    public static RespondLaggyConfigManager getInstance() {
        return INSTANCE;
    }

    public RespondLaggyRemoteConfig getConfig() {
        return config;
    }
}
