package com.meituan.android.yoda.monitor.log;

import com.meituan.android.common.babel.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs of the Yoda verification SDK, to Babel.
 */
public final class YodaLogger {
    /** Reports an event named after the call with its arguments in order. */
    private static void send(String event, Object... args) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            fields.put("arg" + i, args[i] == null ? null : String.valueOf(args[i]));
        }
        a.h("YodaLogger." + event, fields);
    }

    public static void log(Object... args) {
        send("log", args);
    }
}
