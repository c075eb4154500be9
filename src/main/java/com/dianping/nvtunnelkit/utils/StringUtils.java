/*
 * Null-safe string checks: null and the zero-length string count as empty, while a string of
 * spaces does not.
 */
package com.dianping.nvtunnelkit.utils;

/**
 * String checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
