/*
 * Writes the metrics components' log lines at info, warn, error and debug levels. Only debug is
 * gated by debugEnabled, which is volatile so a switch made on any thread takes effect on the
 * others.
 */
package com.meituan.android.common.metricx.utils;

import android.util.Log;

import java.util.Locale;

/**
 * Log lines of the metrics components; debug lines only while debugging is on.
 */
public final class MetricsLogger {
    public static volatile boolean debugEnabled;

    private MetricsLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void debug(String tag, Object... parts) {
        if (!debugEnabled) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Parts are joined by single spaces and nulls print as "null", e.g. ("a", 1, null) gives
        // "a 1 null"; a null array logs an empty line.
        if (parts != null) {
            for (Object part : parts) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        Log.d(tag, builder.toString());
    }

    public static void logf(String tag, String format, Object... args) {
        // Locale.US keeps digits and decimal points the same on every device; a format that
        // doesn't match its args throws from String.format.
        Log.i(tag, String.format(Locale.US, format, args));
    }
}
