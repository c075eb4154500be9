package com.meituan.metrics.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The metrics record of the work running on the current thread; code further down adds extras
 * to it (for example the DNS event of a lookup). There is none while no record was begun.
 */
public final class MetricsRecorder {
    private static final ThreadLocal<MetricsRecorder> CURRENT = new ThreadLocal<>();
    private final Map<String, Object> extras = new HashMap<>();

    public static MetricsRecorder current() {
        return CURRENT.get();
    }

    /** Starts a record for the current thread. */
    public static MetricsRecorder begin() {
        MetricsRecorder recorder = new MetricsRecorder();
        CURRENT.set(recorder);
        return recorder;
    }

    public static void end() {
        CURRENT.remove();
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
