/*
 * Answers time and kind queries over a fixed list of Segments, normally a snapshot copy from
 * SegmentRecorder. Lookups scan by list position and treat list order as time order; those that
 * return a time give -1 when nothing matches. computeTotals sums per-schema counts and durations
 * over all segments. getCount and getDuration read those sums, so computeTotals must first have
 * run on a non-empty series.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;

import com.meituan.msc.common.support.java.util.function.Predicate;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class SegmentSeries {
    public List<Segment> segments;
    public int[] counts;
    /**
     * Null until computeTotals runs on a non-empty list.
     */
    public long[] durations;

    public SegmentSeries(@NonNull List<Segment> segments) {
        this.segments = segments;
    }

    public final Segment findFirst(@NonNull Predicate<Segment> predicate) {
        Iterator<Segment> it = this.segments.iterator();

        while (it.hasNext()) {
            Segment it1 = it.next();
            if (predicate.test(it1)) return it1;
        }

        return null;
    }

    /**
     * Uses the last segment in the list whose endTime is at or before time.
     */
    public final long lastEndBefore(long time) {
        Segment segment = this.lastSegmentBefore(time);
        return segment == null ? -1L : segment.endTime;
    }

    public final long lastEndTimeOfKind(int kind) {
        Segment seg = this.findByKind(kind, true);
        return seg == null ? -1L : seg.endTime;
    }

    public final long firstStartTimeOfKind(int kind) {
        Segment seg = this.findByKind(kind, false);
        return seg == null ? -1L : seg.startTime;
    }

    public final Segment findByKind(int kind, boolean reverse) {
        Segment seg;
        // Negative kinds never match, so segments opened with kind -1 are not found here.
        if (kind < 0) {
            return null;
        } else {
            Segment segment;
            Iterator iterator;
            if (reverse) {
                for (int i = this.segments.size() - 1; i >= 0; --i) {
                    seg = this.segments.get(i);
                    if (seg.kind == kind) {
                        return seg;
                    }
                }
            } else {
                iterator = this.segments.iterator();

                while (iterator.hasNext()) {
                    segment = (Segment) iterator.next();
                    if (segment.kind == kind) {
                        return segment;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Visits segments from last to first and stops at the first one for which the predicate
     * returns true.
     */
    public final void forEachReverse(@NonNull Predicate<Segment> predicate) {
        for (int i = this.segments.size() - 1; i >= 0; --i) {
            if (predicate.test(this.segments.get(i))) {
                return;
            }
        }

    }

    public final SegmentSeries sliceBetween(long start, long end) {
        int end_index = -1;

        // end_index is the last segment that ends by end, and start_index is the first segment
        // that starts at or after start. Example: segments 0..10, 20..30, 40..50 with
        // sliceBetween(15, 45) give end_index 1 and start_index 1, so only 20..30 is kept.
        for (int i = this.segments.size() - 1; i >= 0; --i) {
            if (this.segments.get(i).endTime <= end) {
                end_index = i;
                break;
            }
        }

        if (end_index == -1) {
            return new SegmentSeries(Collections.emptyList());
        } else {
            int start_index = -1;
            int checkStart = 0;

            for (int size = this.segments.size(); checkStart < size; ++checkStart) {
                if (this.segments.get(checkStart).startTime >= start) {
                    start_index = checkStart;
                    break;
                }
            }

            // subList returns a view backed by this list, not a copy; the result is empty when no
            // segment starts late enough or the first such segment lies after end_index.
            return start_index != -1 && start_index <= end_index ? new SegmentSeries(this.segments.subList(start_index, end_index + 1)) : new SegmentSeries(Collections.emptyList());
        }
    }

    private final Segment lastSegmentBefore(long time) {
        for (int i = this.segments.size() - 1; i >= 0; --i) {
            Segment segment = this.segments.get(i);
            if (segment.endTime <= time) {
                return segment;
            }
        }

        return null;
    }

    public final int size() {
        return this.segments.size();
    }

    public final long getDuration(int index) {
        return this.durations[index];
    }

    public final int getCount(int index) {
        return this.counts[index];
    }

    public final void computeTotals() {
        if (!this.segments.isEmpty()) {
            // Takes the array length from the first segment, so all segments are expected to share
            // one capacity, as segments from a single recorder do.
            int length = this.segments.get(0).counts.length;
            this.counts = new int[length];
            this.durations = new long[length];
            Iterator<Segment> it1 = this.segments.iterator();

            while(it1.hasNext()) {
                Segment it = it1.next();

                for(int i = 0; i < length; ++i) {
                    this.counts[i] += it.counts[i];
                    this.durations[i] += it.durations[i];
                }
            }

        }
    }

    public final boolean isEmpty() {
        return this.segments.isEmpty();
    }
}
