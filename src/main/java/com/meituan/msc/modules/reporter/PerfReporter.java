package com.meituan.msc.modules.reporter;

/**
 * Prepares the trace reporting before the first begin event of a recorder.
 */
public final class PerfReporter {
    private static volatile boolean prepared;

    private PerfReporter() {
    }

    public static void prepare() {
        prepared = true;
    }

    public static boolean isPrepared() {
        return prepared;
    }
}
