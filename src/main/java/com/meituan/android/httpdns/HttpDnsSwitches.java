package com.meituan.android.httpdns;

/**
 * Global switches of the HTTP DNS SDK.
 */
public final class HttpDnsSwitches {
    /** Set by the app: true when it runs in its compatible (reduced) mode. */
    public static volatile boolean compatible;

    public static void setCompatible(boolean isCompatible) {
        compatible = isCompatible;
    }
}
