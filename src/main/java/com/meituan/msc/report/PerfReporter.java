package com.meituan.msc.report;

import com.meituan.msc.modules.reporter.MetricsReporter;
import com.meituan.msc.modules.reporter.ReporterContext;

/**
 * Reports the durations of the native render's steps as metrics, with the runtime's tags.
 */
public final class PerfReporter extends MetricsReporter {
    private PerfReporter(ReporterContext context) {
        super(context);
    }

    /** Reports the duration (nanoseconds, sent in milliseconds) with the given key/value tag pairs. */
    public static void reportDuration(ReporterContext context, String key, long durationNanos, Object... tagPairs) {
        PerfReporter reporter = new PerfReporter(context == null ? new ReporterContext() : context);
        Record record = reporter.record(key).value(durationNanos / 1000000.0);
        if (context != null) {
            record.tags(context.tags);
        }
        for (int i = 0; i + 1 < tagPairs.length; i += 2) {
            record.tag(String.valueOf(tagPairs[i]), tagPairs[i + 1]);
        }
        record.send();
    }
}
