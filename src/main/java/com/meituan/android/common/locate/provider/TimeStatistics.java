/*
 * One process-wide map from type to duration, where each record overwrites the earlier value.
 */
package com.meituan.android.common.locate.provider;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest duration, in milliseconds, recorded under each type.
 */
public final class TimeStatistics {
    private static final TimeStatistics INSTANCE = new TimeStatistics();
    public final ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<>();

    public static TimeStatistics getInstance() {
        return INSTANCE;
    }

    public void record(String type, long millis) {
        // ConcurrentHashMap throws on a null key, so a null type is ignored instead.
        if (type != null) {
            times.put(type, millis);
        }
    }
}
