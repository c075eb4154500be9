/*
 * Counts runtime errors per app id and logs each error with its running count. The counters sit in
 * a concurrent map, so reports from several threads each get their own number.
 */
package com.meituan.msc.report;

import com.meituan.msc.modules.engine.RuntimeMonitor;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reporter of the native render's runtime errors: each is logged as a render error and counted by
 * app.
 */
public class ReportHelper implements RuntimeMonitor.Reporter {
    private final Map<String, AtomicInteger> errorCounts = new ConcurrentHashMap<>();

    @Override
    public void reportError(String appId, String message) {
        // String.valueOf turns a null appId into the key "null", so all such errors share one
        // counter.
        String key = String.valueOf(appId);
        AtomicInteger count = errorCounts.get(key);
        if (count == null) {
            count = new AtomicInteger();
            // If another thread stored a counter first, putIfAbsent returns that one and it is
            // used instead, so no increment is lost.
            AtomicInteger previous = ((ConcurrentHashMap<String, AtomicInteger>) errorCounts).putIfAbsent(key, count);
            if (previous != null) {
                count = previous;
            }
        }
        MSCLogger.error("msc.render.runtime.error", appId, message, count.incrementAndGet());
    }

    public int getErrorCount(String appId) {
        AtomicInteger count = errorCounts.get(String.valueOf(appId));
        return count == null ? 0 : count.get();
    }
}
