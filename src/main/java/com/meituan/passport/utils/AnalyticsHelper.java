/*
 * Turns statistics calls into named events: each public method forwards its arguments to send
 * under its own name, and send builds a field map from them and hands it to a.h. The methods
 * differ only in the event name.
 */
package com.meituan.passport.utils;

import com.meituan.android.common.babel.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and click statistics of the passport pages, to Babel.
 */
public final class AnalyticsHelper {
    /** Reports an event named after the call with its arguments in order. */
    private static void send(String event, Object... args) {
        // Keys are positional, e.g. logClick("btn", 3, null) gives event
        // "AnalyticsHelper.logClick" with arg0 "btn", arg1 "3" and arg2 null.
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            // Non-null values become their String.valueOf text; a null argument stays a null value
            // in the map.
            fields.put("arg" + i, args[i] == null ? null : String.valueOf(args[i]));
        }
        // The event name is prefixed with the class name.
        a.h("AnalyticsHelper." + event, fields);
    }

    /**
     * A call with no arguments sends an empty map.
     */
    public static void logClick(Object... args) {
        send("logClick", args);
    }

    public static void logModelView(Object... args) {
        send("logModelView", args);
    }

    public static void registerPage(Object... args) {
        send("registerPage", args);
    }

    public static void reportActivityClick(Object... args) {
        send("reportActivityClick", args);
    }

    public static void reportClick(Object... args) {
        send("reportClick", args);
    }

    public static void reportEvent(Object... args) {
        send("reportEvent", args);
    }

    public static void reportFragmentClick(Object... args) {
        send("reportFragmentClick", args);
    }

    public static void reportModuleClick(Object... args) {
        send("reportModuleClick", args);
    }

    public static void reportPageClick(Object... args) {
        send("reportPageClick", args);
    }

    public static void reportPageView(Object... args) {
        send("reportPageView", args);
    }

    public static void reportView(Object... args) {
        send("reportView", args);
    }

    public static void sendEvent(Object... args) {
        send("sendEvent", args);
    }

    public static void trackModuleClick(Object... args) {
        send("trackModuleClick", args);
    }

    public static void trackModuleView(Object... args) {
        send("trackModuleView", args);
    }

    public static void trackView(Object... args) {
        send("trackView", args);
    }
}
