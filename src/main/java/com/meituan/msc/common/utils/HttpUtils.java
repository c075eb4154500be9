package com.meituan.msc.common.utils;

/**
 * HTTP helpers.
 */
public final class HttpUtils {
    private HttpUtils() {
    }

    /** The value with every character an HTTP header cannot carry (control or non-ASCII) dropped. */
    public static String toValidHeaderValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 0x20 && c < 0x7f) || c == '\t') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
