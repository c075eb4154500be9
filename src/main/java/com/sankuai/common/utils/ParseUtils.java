package com.sankuai.common.utils;

/** Number parsing with a fallback. */
public final class ParseUtils {
    private ParseUtils() {
    }

    /** The int value of s, or def when s is null or not a number. */
    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The long value of s, or def when s is null or not a number. */
    public static long parseLong(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
