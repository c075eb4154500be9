/*
 * Lazily creates one single-thread executor for report tasks and shares it on every call.
 * reportRaptor wraps tags and values into MetricData and hands it to the data collector with 1.0
 * as its second argument.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.MetricData;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The report executor (one background thread) and the metric path of ReportManager.
 */
public final class ReportUtils {
    private static volatile ExecutorService executor;

    private ReportUtils() {
    }

    public static ExecutorService getExecutor() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
        // check keeps two first callers from each creating an executor.
        if (executor == null) {
            synchronized (ReportUtils.class) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "mtmap-report");
            // A daemon thread, so pending reports do not keep the process alive; with one thread,
            // tasks run one at a time in submission order.
            t.setDaemon(true);
            return t;
        }
    });
                }
            }
        }
        return executor;
    }

    /** No sampling rules are held here, so every key and code is reported. */
    public static boolean shouldReport(String mapKey, long code) {
        return true;
    }

    public static void reportRaptor(Map<String, String> tags, Map<String, Float> values) {
        DataCollector.reportMetric(new MetricData(tags, values), 1.0);
    }
}
