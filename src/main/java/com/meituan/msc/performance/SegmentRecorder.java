/*
 * Splits timings into a list of Segments. recordDuration opens a new segment whenever a kind other
 * than -1 differs from the current one, then widens that segment's time range and adds the
 * duration to it. recordSpan spreads a duration backward over recent segments. The list is guarded
 * by lock, but current and currentKind are not.
 */
package com.meituan.msc.performance;

import java.util.ArrayList;
import java.util.List;

public final class SegmentRecorder {
    public int capacity;
    public Segment current;
    public int currentKind;
    public Object lock = new Object();
    public ArrayList segments = new ArrayList(20);

    public SegmentRecorder(int capacity) {
        this.capacity = capacity;
    }

    public final Segment startSegment(int kind, long startTime) {
        // Kind -1 never replaces an existing segment, and the same kind keeps the current one;
        // null tells the caller to keep using current.
        if (this.current != null && (kind == -1 || kind == this.currentKind)) {
            return null;
        } else {
            Segment segment = new Segment(capacity);
            segment.setStartTime(startTime);
            segment.setEndTime(startTime);
            segment.kind = kind;
            synchronized (lock) {
                segments.add(segment);
            }
            this.current = segment;
            this.currentKind = kind;
            return segment;
        }
    }

    public final void clear() {
        this.current = null;
        synchronized (this.lock) {
            this.segments.clear();
        }
    }

    public final SegmentSeries snapshot() {
        return new SegmentSeries(this.getSegments());
    }

    private List<Segment> getSegments() {
        List<Segment> ret;
        synchronized (this.lock) {
            // Copies only the list; the Segment objects are shared, so later recordDuration calls
            // can still change them.
            ret = new ArrayList<>(this.segments);
        }
        return ret;
    }

    public final void recordDuration(final int comp, final int schema, final long start) {
        final long now = System.nanoTime();

        final long diff = now - start;
        Segment current = this.current;
        // a new segment starts when none exists yet or the kind changes
        if (current == null || comp != -1 && comp != this.currentKind) {
            Segment newCurrent = this.startSegment(comp, now);
            if (newCurrent != null) {
                current = newCurrent;
            }
        }

        if (current == null) {
            return;
        }
        current.accumulate(schema, diff);
        long start_time = current.startTime;
        // Example: start 100 and now 150 open a segment at 150..150, add 50 to the schema, then
        // pull startTime back to 100, leaving 100..150.
        if (start < start_time || start_time <= 0L) {
            current.setStartTime(start);
        }

        if (now > current.endTime) {
            current.setEndTime(now);
        }
    }

    public final void recordSpan(final int kind, long startTime, long duration) {
        Object lock = this.lock;
        synchronized(lock) {
            int index = segments.size() - 1;

            while(true) {
                if (index < 0) {
                    break;
                }

                Segment seg = (Segment)segments.get(index);
                // kind is used as the schema index. A segment that began by startTime, or is long
                // enough, takes the rest; otherwise it takes its whole length and the remainder
                // moves to the segment before it. Example: for segments 0..10 and 20..30 with
                // startTime 5 and duration 15, the second segment takes 10 and the first takes 5.
                // Any remainder left past the oldest segment is dropped.
                if (startTime >= seg.startTime || duration <= seg.endTime - seg.startTime) {
                    seg.accumulate(kind, duration);
                    break;
                }

                seg.accumulate(kind, seg.endTime - seg.startTime);
                duration -= seg.endTime - seg.startTime;
                --index;
            }
        }

    }
}
