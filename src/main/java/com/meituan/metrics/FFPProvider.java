package com.meituan.metrics;

import java.util.Map;

/**
 * A provider that follows the app's first-screen measurement (from the launch to the first
 * screen shown) and adds its own fields to the report. Found through ServiceLoader; times are
 * wall-clock milliseconds.
 */
public interface FFPProvider {
    /** The measurement starts. */
    void onFFPStart(long startTime);

    /** The measurement ended; the fields for its report, or null. */
    Map<String, Object> onFFPEnd(long startTime, long endTime);
}
