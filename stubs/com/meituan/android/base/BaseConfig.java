// Small working replacement for the platform base-config SDK (outside SDK, no files in the
// tree): process-wide channel, sub-channel, mac and push token the app fills at start.
package com.meituan.android.base;

public final class BaseConfig {
    public static volatile String channel;
    public static volatile String subChannel;
    public static volatile String mac = "";
    public static volatile String pushToken;

    private BaseConfig() {
    }

    public static void updatePushToken(String token) {
        pushToken = token;
    }
}
