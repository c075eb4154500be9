package com.dianping.nvnetwork.debug;

/**
 * Hands a debug event to the debug panel's counters.
 */
public final class NVDebugEventDispatcher {

    private NVDebugEventDispatcher() {
    }

    public static void dispatch(int event) {
        DebugEventReporter.report(event);
    }
}
