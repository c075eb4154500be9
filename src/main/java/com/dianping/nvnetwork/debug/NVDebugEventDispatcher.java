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

    /** An event about the given object (a connection's debug info). */
    public static void dispatch(int event, Object info) {
        DebugEventReporter.report(event);
    }
}
