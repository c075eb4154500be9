// Small working replacement for the Babel log-reporting SDK (outside SDK, no files in the tree):
// keeps the reporting config and records each log (with the config's common fields) in memory;
// there is no log server here.
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a {

    /** Logs recorded so far, oldest first; at most 500 are kept. */
    public static final List<Log> records = Collections.synchronizedList(new ArrayList<Log>());
    private static volatile b config;
    private static volatile Context context;

    private a() {
    }

    /** Initialises the reporter with its config. */
    public static void b(Context ctx, b cfg) {
        context = ctx;
        config = cfg;
    }

    /** Queues a log for the next batch. */
    public static void d(Log log) {
        record(log);
    }

    /** Reports a custom event: a log with this tag and these fields. */
    public static void h(String tag, java.util.Map<String, Object> fields) {
        record(new Log.Builder("").tag(tag).optional(fields).build());
    }

    /** Reports a log at once. */
    public static void f(Log log) {
        record(log);
    }

    private static void record(Log log) {
        if (log == null) {
            return;
        }
        synchronized (records) {
            if (records.size() >= 500) {
                records.remove(0);
            }
            records.add(log);
        }
    }

    public static b config() {
        return config;
    }
}
