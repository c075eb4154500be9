package com.meituan.metrics.config;

/**
 * The app's identity for metrics reports; each getter answers "no value" (null or -1) unless the
 * app overrides it.
 */
public class MetricsConfig {
    public String getAppKey() {
        return null;
    }

    public String getDeviceToken() {
        return null;
    }

    public long getTimestamp() {
        return -1;
    }

    public String getSessionId() {
        return null;
    }
}
