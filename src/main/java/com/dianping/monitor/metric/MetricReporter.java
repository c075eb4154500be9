/*
 * Contract for metric sinks: accept records, give per-key sample rates, and flush on request.
 */
package com.dianping.monitor.metric;

public interface MetricReporter {
    void flush();

    int getSampleRate(String key);

    void report(MetricRecord record);
}
