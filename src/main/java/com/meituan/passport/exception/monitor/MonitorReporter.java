package com.meituan.passport.exception.monitor;

import com.meituan.android.common.babel.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor reports of passport (successes, failures, events), to Babel.
 */
public final class MonitorReporter {
    /** Reports an event named after the call with its arguments in order. */
    private static void send(String event, Object... args) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            fields.put("arg" + i, args[i] == null ? null : String.valueOf(args[i]));
        }
        a.h("MonitorReporter." + event, fields);
    }

    public static void report(Object... args) {
        send("report", args);
    }

    public static void reportEvent(Object... args) {
        send("reportEvent", args);
    }

    public static void reportFailure(Object... args) {
        send("reportFailure", args);
    }
}
