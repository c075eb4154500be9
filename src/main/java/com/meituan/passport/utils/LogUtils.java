package com.meituan.passport.utils;

import com.meituan.android.common.babel.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs of the passport SDK, reported to Babel with their call site.
 */
public final class LogUtils {
    /** Reports an event named after the call with its arguments in order. */
    private static void send(String event, Object... args) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            fields.put("arg" + i, args[i] == null ? null : String.valueOf(args[i]));
        }
        a.h("LogUtils2." + event, fields);
    }

    public static void log(Object... args) {
        send("log", args);
    }

    public static void logError(Object... args) {
        send("logError", args);
    }

    public static void logInfo(Object... args) {
        send("logInfo", args);
    }
}
