/*
 * Gates render tracing on a config switch and feeds frame and layer timings into two
 * SegmentRecorders. recordFrame and recordLayer do nothing once enabled is false. scheduleClear
 * arranges, at most once per instance, for tracing to be switched off and both recorders emptied
 * once ten seconds have passed since a given start.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.MSCLogger;

public final class RenderTraceReporter {
    public boolean enabled = false;
    public boolean scheduled = false;
    /**
     * Schema indexes passed to recordFrame must be below 13, and those passed to recordLayer below
     * 11, or Segment.accumulate throws.
     */
    public SegmentRecorder frameRecorder = new SegmentRecorder(13);
    public SegmentRecorder layerRecorder = new SegmentRecorder(11);
    public RenderTimestamps summary = new RenderTimestamps();

    public RenderTraceReporter() {
        if (!MSCRenderReportsConfig.isOnlineTraceEnabled()) {
        } else {
            this.enabled = true;
        }
    }

    public final void clear() {
        MSCLogger.log("RenderOnlineTrace", "clear");
        this.frameRecorder.clear();
        this.layerRecorder.clear();
    }

    public final void scheduleClear(final long startTime) {
        if (!MSCRenderReportsConfig.isOnlineTraceEnabled()) {
        } else if (!this.scheduled) {
            // Set before the enabled check, so a call made while tracing is already off still uses
            // up the single scheduling.
            this.scheduled = true;
            if (this.enabled) {
                long time = startTime;
                if (startTime < 0L) {
                    time = System.currentTimeMillis();
                }

                long interval = System.currentTimeMillis() - time;
                if (interval < 0L) {
                    interval = 0L;
                }

                // tracing stops and its data is dropped 10 s after startTime
                final long delay = 10000L - interval;
                // Example: a startTime 3000 ms ago gives interval 3000 and delay 7000; a startTime
                // 12000 ms ago gives delay -2000, so tracing ends at once.
                if (delay <= 0L) {
                    this.enabled = false;
                    this.clear();
                } else {
                    DelayedExecutor.runDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // If disable was called in the meantime, the task does nothing and the
                            // recorded data is kept.
                            if (enabled) {
                                disable();
                                clear();
                            }
                        }
                    }, delay);
                }
            }
        }
    }

    public final void recordFrame(int kind, int schema, long start) {
        if (this.enabled) {
            // start must come from System.nanoTime, since recordDuration subtracts it from that
            // clock.
            this.frameRecorder.recordDuration(kind, schema, start);
        }
    }

    public final void recordLayer(int kind, int schema, long start) {
        if (this.enabled) {
            this.layerRecorder.recordDuration(kind, schema, start);
        }
    }

    public final RenderTimestamps getSummary() {
        return this.summary;
    }

    public final SegmentRecorder getFrameRecorder() {
        return this.frameRecorder;
    }

    public final SegmentRecorder getLayerRecorder() {
        return this.layerRecorder;
    }

    public final void disable() {
        this.enabled = false;
    }
}
