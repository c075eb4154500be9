package com.meituan.passport.exception.babel;

import com.meituan.android.common.babel.a;

import java.util.HashMap;
import java.util.Map;

/** Sends a passport metric with its value and tags to Babel. */
public final class BabelReporter {
    private BabelReporter() {
    }

    /** Sends a passport event with no value. */
    public static void report(String event) {
        a.h(event, new HashMap<String, Object>());
    }

    public static void report(String key, Map<String, Object> tags, double value, Map<String, Object> extra) {
        Map<String, Object> fields = new HashMap<>();
        if (tags != null) {
            fields.putAll(tags);
        }
        if (extra != null) {
            fields.putAll(extra);
        }
        fields.put("value", value);
        a.h(key, fields);
    }
}
