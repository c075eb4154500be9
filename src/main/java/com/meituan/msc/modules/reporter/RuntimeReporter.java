/*
 * Counts how often each metric name is reported in one runtime and logs each report with the app
 * id. Counters live in a concurrent map, so reports may come from any thread.
 */
package com.meituan.msc.modules.reporter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Metrics of one runtime: each metric name is counted and logged with the app id.
 */
public final class RuntimeReporter {
    private final String appId;
    private final ConcurrentMap<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    public RuntimeReporter(String appId) {
        this.appId = appId;
    }

    public void reportMetric(String name) {
        AtomicInteger count = counts.get(name);
        // putIfAbsent and then get again, so threads that race to create a new name's counter end
        // up sharing one, and no increment is lost.
        if (count == null) {
            counts.putIfAbsent(name, new AtomicInteger());
            count = counts.get(name);
        }
        count.incrementAndGet();
        MSCLogger.info("RuntimeReporter", "metric", appId, name);
    }

    public int getCount(String name) {
        AtomicInteger count = counts.get(name);
        return count == null ? 0 : count.get();
    }
}
