package com.dianping.networklog.statistics;

/**
 * Counts a Logan event under its key.
 */
public final class LogStatistics {

    private LogStatistics() {
    }

    public static void report(String key, int value) {
        LoganReporter.getInstance().add(key, value);
    }
}
