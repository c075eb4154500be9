package com.meituan.android.common.metricx.utils;

import android.os.Trace;

/**
 * Marks a point in the systrace.
 */
public final class TraceUtil {
    private TraceUtil() {
    }

    public static void trace(String name) {
        Trace.beginSection(name);
        Trace.endSection();
    }
}
