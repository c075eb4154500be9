package com.meituan.android.degrade.utils;

/**
 * Reading of the device load levels of the resource watermark.
 */
public final class WatermarkUtils {
    /** "high" (any case) is the level at which preloads are held back. */
    public static boolean isHighLoad(String level) {
        return "high".equalsIgnoreCase(level);
    }
}
