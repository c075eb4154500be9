package com.meituan.msc.util.perf;

/**
 * A store of trace events that can be cleared.
 */
public interface PerfEventStore {
    void clearEvents();
}
