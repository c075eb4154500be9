package com.meituan.metrics;

import com.meituan.crashreporter.CrashReporter;

/** Metrics reports of caught exceptions (handed on to the crash reporter as non-fatal). */
public final class MetricsReporter {
    private MetricsReporter() {
    }

    public static void reportException(Throwable throwable) {
        if (throwable != null) {
            CrashReporter.reportException(throwable, "metrics");
        }
    }
}
