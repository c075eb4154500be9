// Plain stand-in for the crash reporter SDK (outside SDK, a crash-report host): the app's
// reporter config; each getter answers "no value" (null or -1) unless the app overrides it.
package com.meituan.crashreporter;

public class CrashReporterConfig {
    public String getAppKey() {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public String getVersionName() {
        return null;
    }

    public long getSessionTimeout() {
        return -1;
    }

    public String getChannel() {
        return null;
    }

    public String getDeviceToken() {
        return null;
    }

    public long getTimestamp() {
        return -1;
    }

    public String getBuildType() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    public String getSessionId() {
        return null;
    }

    public String getEnvironment() {
        return null;
    }
}
