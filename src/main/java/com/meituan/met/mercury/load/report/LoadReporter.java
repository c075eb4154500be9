package com.meituan.met.mercury.load.report;

import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the resource loader's timings as Babel logs.
 */
public final class LoadReporter {
    private static final LoadReporter INSTANCE = new LoadReporter();

    public static LoadReporter getInstance() {
        return INSTANCE;
    }

    /** One timing of the given business, in ms, with its fields. */
    public void reportMetric(String business, long duration, Map<String, ?> params) {
        Map<String, Object> fields = new HashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        fields.put("business", business);
        com.meituan.android.common.babel.a.d(new Log.Builder("").tag("ddd.load.metric").value(duration).optional(fields).build());
    }
}
