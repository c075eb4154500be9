package com.meituan.android.yoda;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.msc.performance.Segment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Visitors over render trace segments (walked newest first by SegmentSeries.forEachReverse).
 */
public final class BatchVisitors {

    private BatchVisitors() {
    }

    /**
     * Stores the batch id (the segment kind) of the newest segment that belongs to a batch, and
     * stops there; segments opened without a batch (kind -1) are skipped.
     */
    public static Predicate<Segment> lastBatchIdFinder(final AtomicInteger lastBatchId) {
        return new Predicate<Segment>() {
            @Override
            public boolean test(Segment segment) {
                if (segment.kind < 0) {
                    return false;
                }
                lastBatchId.set(segment.kind);
                return true;
            }
        };
    }
}
