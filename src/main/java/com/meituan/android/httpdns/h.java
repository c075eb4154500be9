package com.meituan.android.httpdns;

/**
 * Global switches of the HTTP DNS SDK.
 */
public final class h {
    /** Set by the app: true when it runs in its compatible (reduced) mode. */
    public static volatile boolean compatible;

    public static void a(boolean isCompatible) {
        compatible = isCompatible;
    }
}
