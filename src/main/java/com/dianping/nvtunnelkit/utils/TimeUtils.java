package com.dianping.nvtunnelkit.utils;

/**
 * The tunnel kit's clock (wall time, ms).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }
}
