package com.meituan.passport.standard.utils;

import com.meituan.passport.standard.pojo.StdMonitorHornBean;

/**
 * The sample rates of the passport network reports (per ten thousand, from the server's
 * StdMonitorHornBean; 0 reports nothing).
 */
public final class ReportSampleConfig {
    public static volatile StdMonitorHornBean config = new StdMonitorHornBean();

    private ReportSampleConfig() {
    }

    public static int getOversizeRate() {
        return config.stdRequestOversize;
    }

    public static int getRequestHitRate() {
        return config.stdRequestHitTime;
    }

    public static int getRequestNotHitRate() {
        return config.stdRequestNotHitTime;
    }

    public static int getResponseHitRate() {
        return config.stdResponseHitTime;
    }

    public static int getResponseNotHitRate() {
        return config.stdResponseNotHitTime;
    }

    public static int getLogoutRate() {
        return config.stdLogout;
    }

    /** Reports go out at once (not batched) unless the config turns raptor reports off. */
    public static boolean isSyncReport() {
        return !config.disableReportRaptor;
    }

    public static double toSampleRatio(int rate) {
        return Math.max(0, Math.min(rate, 10000)) / 10000.0d;
    }
}
