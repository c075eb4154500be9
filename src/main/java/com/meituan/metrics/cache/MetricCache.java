/*
 * Turns a reportable metric into one Babel log: the tag is the metric's name, the value its score,
 * and the fields its JSON description with every value turned into a string, then its extras, then
 * the page name.
 */
package com.meituan.metrics.cache;

import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.model.MetricModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends finished metrics (page CPU, FPS...) as Babel logs.
 */
public final class MetricCache {
    private static final MetricCache INSTANCE = new MetricCache();

    public static MetricCache getInstance() {
        return INSTANCE;
    }

    public void add(MetricModel metric) {
        if (metric == null || !metric.isReportable()) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        // If fillJson or a lookup throws partway, the fields copied so far stay and the log is
        // still sent.
        try {
            JSONObject json = new JSONObject();
            metric.fillJson(json);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, json.get(key).toString());
            }
        } catch (Exception ignored) {
            // the metric could not describe itself; its score still goes out
        }
        // Extras are put after the JSON fields, so an extra with the same key overrides one, and
        // pageName overrides both.
        if (metric.extras != null) {
            fields.putAll(metric.extras);
        }
        fields.put("pageName", metric.getPageName());
        com.meituan.android.common.babel.a.d(new Log.Builder("").tag(metric.getName()).value(metric.getScore()).optional(fields).build());
    }
}
