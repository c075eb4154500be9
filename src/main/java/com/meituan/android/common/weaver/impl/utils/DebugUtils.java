package com.meituan.android.common.weaver.impl.utils;

/**
 * Whether the app is a debuggable build; set by the weaver's init.
 */
public final class DebugUtils {
    public static volatile boolean debug;

    private DebugUtils() {
    }

    public static boolean isDebug() {
        return debug;
    }
}
