/*
 * Turns a finished RequestMetric into one log entry. Every metric field is copied into a map of
 * optional fields, with the three lists as their toString text, and the push time last set on this
 * reporter is added to each entry; the reporter only reads the metric.
 */
package com.meituan.phoenix.monitor;

import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each fallback request as a Babel log.
 */
public final class MetricsReporter {
    /**
     * Holds the last value given to setUpgradePushTime, 0 until then, and goes into every later
     * report.
     */
    private long upgradePushTime;

    public void setUpgradePushTime(long upgradePushTime) {
        this.upgradePushTime = upgradePushTime;
    }

    public void report(RequestMetric metric) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("key", metric.key);
        fields.put("configId", metric.configId);
        fields.put("url", metric.url);
        fields.put("originHost", metric.originHost);
        fields.put("retryCode", metric.retryCode);
        fields.put("requestCount", metric.requestCount);
        fields.put("success", metric.success);
        fields.put("successHost", metric.successHost);
        // The lists are flattened with toString, so failed hosts a.com and b.com are sent as
        // "[a.com, b.com]".
        fields.put("failedHosts", metric.failedHosts.toString());
        fields.put("errorCodes", metric.errorCodes.toString());
        fields.put("costTimes", metric.costTimes.toString());
        fields.put("upgradePushTime", upgradePushTime);
        com.meituan.android.common.babel.a.f(new Log.Builder("").tag("phoenix_request").value(metric.totalTime).optional(fields).build());
    }
}
