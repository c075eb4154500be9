package com.meituan.metrics.callback;

import com.meituan.metrics.BackgroundExceptionMonitor;

import org.json.JSONObject;

/**
 * The host's settings of the background exception monitor; the defaults keep it off.
 */
public abstract class BgExceptionCallback implements BackgroundExceptionMonitor.MonitorCallback {
    public boolean isEnabled() {
        return false;
    }

    /** Share of processes monitored, in percent. */
    public int getSampleRate() {
        return 0;
    }

    /** Most reports per launch. */
    public int getLimit() {
        return 0;
    }

    /** Share of reports sent, in percent. */
    public int getReportSampleRate() {
        return 0;
    }

    /** Watermark weights and thresholds (alpha, cpu, mem, battery, thermal, lagged_threshold...). */
    public JSONObject getConfig() {
        return null;
    }

    /** Launch intents ("package/class" or "scheme://host/") mapped to background scene names. */
    public JSONObject getActivityMap() {
        return null;
    }
}
