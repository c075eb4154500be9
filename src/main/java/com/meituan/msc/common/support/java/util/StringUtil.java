package com.meituan.msc.common.support.java.util;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
