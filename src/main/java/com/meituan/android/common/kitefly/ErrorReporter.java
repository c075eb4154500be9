/*
 * Sends caught errors to Babel as logs tagged name + "_error" with value 1, with the error's text
 * and the given details as optional fields. Only the window counter is guarded by the lock, and
 * the log is built and sent outside it.
 */
package com.meituan.android.common.kitefly;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports caught errors as Babel logs, at most maxCount in each interval.
 */
public final class ErrorReporter {
    private final String name;
    private final int maxCount;
    private final long intervalMs;
    private long windowStart;
    private int count;

    public ErrorReporter(String name, int maxCount, long intervalMs) {
        this.name = name;
        this.maxCount = maxCount;
        this.intervalMs = intervalMs;
    }

    public void report(Throwable error, Map<String, String> details) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            // With maxCount 3, a fourth report less than intervalMs after the window opened is
            // dropped.
            if (now - windowStart >= intervalMs) {
                windowStart = now;
                count = 0;
            }
            if (++count > maxCount) {
                return;
            }
        }
        Map<String, Object> fields = new HashMap<>();
        if (details != null) {
            fields.putAll(details);
        }
        fields.put("error", String.valueOf(error));
        com.meituan.android.common.babel.a.d(new Log.Builder(String.valueOf(error)).tag(name + "_error").value(1).optional(fields).build());
    }
}
