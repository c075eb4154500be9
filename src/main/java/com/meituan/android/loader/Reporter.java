/*
 * Sink for the loader's diagnostics: plain log lines, caught throwables with optional context,
 * named events and timed durations.
 */
package com.meituan.android.loader;

import java.util.Map;

/**
 * Logs and reports of the dynamic loader.
 */
public interface Reporter {
    void init();

    void log(String str);

    void report(Throwable th);

    void reportException(Throwable th, Map<String, Object> map);

    void logEvent(String str, Map<String, Object> map);

    void logDuration(String str, long j, Map<String, Object> map);
}
