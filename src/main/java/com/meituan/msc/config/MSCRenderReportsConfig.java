/*
 * Tracing and report switches are read from the shared instance's pushed config, and each getter
 * falls back to its default when its key is missing.
 */
package com.meituan.msc.config;

/**
 * 性能与链路上报的开关
 */
public final class MSCRenderReportsConfig extends RenderConfigBase {
    private static final MSCRenderReportsConfig INSTANCE = new MSCRenderReportsConfig();

    public static MSCRenderReportsConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The level is 0 when the key is missing or its string does not parse; for example, "3" gives
     * 3 and "high" gives 0.
     */
    public static int getTraceLevel() {
        return INSTANCE.getInt("traceLevel", 0);
    }

    public static boolean isFfpReportEnabled() {
        return INSTANCE.getBoolean("ffpReport", true);
    }

    public static boolean isFfpPageInfoReportEnabled() {
        return INSTANCE.getBoolean("ffpPageInfoReport", false);
    }

    public static boolean isOnlineTraceEnabled() {
        return INSTANCE.getBoolean("onlineTrace", false);
    }
}
