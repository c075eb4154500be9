package com.meituan.android.msc.renderer.trace;

/**
 * One finished trace section: its name, the update it belongs to and how long it took.
 */
public class TraceData {
    /** How important a section is; sections above the trace level are not recorded. */
    public enum TraceLevel {
        P0,
        P1,
        P2
    }

    public final String name;
    public final int updateId;
    public final long durationNs;

    public TraceData(String name, int updateId, long durationNs) {
        this.name = name;
        this.updateId = updateId;
        this.durationNs = durationNs;
    }
}
