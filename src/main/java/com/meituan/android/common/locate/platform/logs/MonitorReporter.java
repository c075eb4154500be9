/*
 * Each entry of values becomes one Log whose tag is the entry's key and whose value is its number,
 * with a copy of tags as its optional fields.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports timing values of the location SDK as Babel logs, one log a value.
 */
public final class MonitorReporter {
    private static final MonitorReporter INSTANCE = new MonitorReporter();

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Map<String, String> tags, Map<String, Float> values) {
        // A null map of values sends nothing, and a null tag map just leaves the fields empty.
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Float> entry : values.entrySet()) {
            Map<String, Object> fields = new HashMap<>();
            if (tags != null) {
                fields.putAll(tags);
            }
            // A null Float is sent as 0.
            com.meituan.android.common.babel.a.d(new Log.Builder("").tag(entry.getKey())
                    .value(entry.getValue() == null ? 0 : entry.getValue()).optional(fields).build());
        }
    }
}
