/*
 * Turns a metric's name, value, tags and timestamp into one JSON report entry.
 */
package com.meituan.metrics.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the metric entries of a report.
 */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static JSONObject build(String name, Object value, JSONObject tags, long timestamp) throws JSONException {
        JSONObject metric = new JSONObject();
        metric.put("type", name);
        metric.put("value", value);
        // Null tags become an empty object, so each entry still carries a "tags" key.
        metric.put("tags", tags == null ? new JSONObject() : tags);
        metric.put("ts", timestamp);
        return metric;
    }
}
