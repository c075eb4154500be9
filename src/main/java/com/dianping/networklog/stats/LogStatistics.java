package com.dianping.networklog.stats;

import com.dianping.networklog.statistics.LoganReporter;

/**
 * Counts a storage event of one space (a log type, or 99 for the common space).
 */
public final class LogStatistics {

    private LogStatistics() {
    }

    public static void report(String key, int space, long value) {
        LoganReporter.getInstance().add(key + "_" + space, value);
    }
}
