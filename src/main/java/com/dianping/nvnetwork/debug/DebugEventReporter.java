package com.dianping.nvnetwork.debug;

import android.util.SparseIntArray;

/**
 * Counts the debug events (requests per channel and their outcome) for the debug panel.
 */
public final class DebugEventReporter {

    private static final SparseIntArray counts = new SparseIntArray();

    private DebugEventReporter() {
    }

    public static void report(int event) {
        synchronized (counts) {
            counts.put(event, counts.get(event) + 1);
        }
    }
}
