/*
 * Holds one time window of recorded work: its start and end, its kind, flag bits, and per-schema
 * call counts and summed durations in arrays sized at construction.
 */
package com.meituan.msc.performance;

public final class Segment {
    public long startTime;
    public long endTime;

    public int kind;
    /** Marks of the segment (1: first frame paint started in it, 2: it received the native render). */
    public int flags;
    public int[] counts;
    public long[] durations;

    public Segment(int capacity) {
        counts = new int[capacity];
        durations = new long[capacity];
    }

    /**
     * schema indexes both arrays, so it must lie in 0..capacity-1; each call adds one to the count
     * and adds the duration to the total.
     */
    public final void accumulate(int schema, long duration) {
        durations[schema] += duration;
        ++counts[schema];
    }

    public final long getEndTime() {
        return endTime;
    }

    public final int getKind() {
        return kind;
    }

    public final long getStartTime() {
        return startTime;
    }

    /**
     * True when any bit of flag is set, so hasFlag(3) holds if either mark is present.
     */
    public final boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public final boolean hasFirstFramePaintStartFlag() {
        return hasFlag(1);
    }

    public final boolean hasNativeRenderFlag() {
        return hasFlag(2);
    }

    public final boolean hasCount(int index) {
        return counts[index] > 0;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
