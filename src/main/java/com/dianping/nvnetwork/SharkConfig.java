package com.dianping.nvnetwork;

/**
 * Report switches of the shark stack; the fields are the settings.
 */
public final class SharkConfig {

    private static final SharkConfig INSTANCE = new SharkConfig();

    public static SharkConfig getInstance() {
        return INSTANCE;
    }

    public volatile boolean netQualityReportEnabled;
    public volatile boolean loganDisabled;
    /** per mille of requests reported to the all-request metric */
    public volatile int allMetricsSampleRate;

    public boolean isNetQualityReportEnabled() {
        return netQualityReportEnabled;
    }

    public boolean isLoganDisabled() {
        return loganDisabled;
    }

    public int getAllMetricsSampleRate() {
        return allMetricsSampleRate;
    }
}
