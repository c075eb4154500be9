/*
 * Tests the render-time statistic taken when a first-frame report arrives. statisticOverTrace
 * records closed shadow and UI batches at fixed millisecond offsets from a converted start time
 * and adds per-schema amounts to them. It then passes a 100 ms report event and the reporter to
 * createStatistic, and the tests read keys of the resulting trace map. The trace level comes from
 * the shared render-reports config, so it is reset after each test.
 */
package com.meituan.msc.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.weaver.interfaces.ffp.FfpListener;
import com.meituan.msc.config.MSCRenderReportsConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenderSpendTimeStatisticTest {
    /**
     * Nanoseconds per millisecond: a batch at 10-30 ms spans ffpStart + 10,000,000 to ffpStart +
     * 30,000,000.
     */
    private static final long MS = 1000000L;

    @After
    public void resetConfig() {
        // Clearing the shared config puts the default level back, so the level 1 set by
        // detailLevelAddsBatchTotals does not reach later tests.
        MSCRenderReportsConfig.getInstance().updateConfig(null);
    }

    /** Adds a closed segment of a batch to a recorder (times in ms after the FFP start). */
    private static Segment segment(SegmentRecorder recorder, int kind, long ffpStart, long startMs, long endMs) {
        Segment segment = recorder.startSegment(kind, ffpStart + startMs * MS);
        segment.setEndTime(ffpStart + endMs * MS);
        return segment;
    }

    /**
     * FFP window 0..100 ms: shadow batches 10001 (10-30 ms) and 10002 (40-60 ms), UI batches
     * 10001 (32-35 ms) and 10002 (62-80 ms).
     */
    private static RenderSpendTimeStatistic statisticOverTrace(RenderTraceReporter reporter) {
        long startMs = System.currentTimeMillis();
        // Segment times are nanoseconds on this converted base, so offsets of ms * MS line up with
        // the event that starts at startMs.
        long ffpStart = RenderSpendTimeStatistic.toMonotonicNanos(startMs);
        SegmentRecorder shadow = reporter.getFrameRecorder();
        segment(shadow, 10001, ffpStart, 10, 30).accumulate(0, 15 * MS);
        // These go through the recorder's current field rather than the returned segment, adding
        // two schema-1 amounts of 2 and 3 ms.
        shadow.current.accumulate(1, 2 * MS);
        shadow.current.accumulate(1, 3 * MS);
        segment(shadow, 10002, ffpStart, 40, 60).accumulate(0, 10 * MS);
        SegmentRecorder ui = reporter.getLayerRecorder();
        Segment first = segment(ui, 10001, ffpStart, 32, 35);
        first.accumulate(1, MS);
        first.accumulate(1, MS);
        // A zero amount adds no time but is still an accumulate call on the batch.
        first.accumulate(1, 0);
        Segment last = segment(ui, 10002, ffpStart, 62, 80);
        last.accumulate(1, 4 * MS);
        last.accumulate(9, 6 * MS);
        // The window runs from startMs to startMs + 100 and the last argument is null;
        // noUiBatchInTheWindowGivesNoTraces passes an empty map there instead.
        FfpListener.ReportEvent event = new FfpListener.ReportEvent(startMs, startMs + 100, 100, null);
        return NativeRenderFfpReporter.createStatistic(null, event, reporter);
    }

    @Test
    public void ffpReportTotalsTheRenderTraceOfTheWindow() {
        RenderTraceReporter reporter = new RenderTraceReporter();
        // Switched on first, so the assertion further down shows that taking the statistic
        // switches it off.
        reporter.enabled = true;

        Map<String, Object> traces = statisticOverTrace(reporter).getTraceData();

        // the last UI batch (10002) ends on the shadow side at 60 ms: UI handling takes the 40 ms to FFP
        assertEquals(40L, traces.get("lastUIHandleDuration"));
        // shadow work up to then (15 + 10 ms) plus the UI handling
        assertEquals(65L, traces.get("totalRenderDuration"));
        assertEquals(4, traces.get("createViewCount"));
        // default trace level P0 leaves out the detail keys
        assertFalse(traces.containsKey("srd"));
        // the statistic is taken once: the reporter stops and its trace is dropped
        assertFalse(reporter.enabled);
        assertTrue(reporter.getFrameRecorder().snapshot().isEmpty());
    }

    @Test
    public void detailLevelAddsBatchTotals() {
        Map<String, Object> config = new HashMap<>();
        // Level 1 makes the statistic add the detail keys that the default level leaves out.
        config.put("traceLevel", 1);
        MSCRenderReportsConfig.getInstance().updateConfig(config);

        Map<String, Object> traces = statisticOverTrace(new RenderTraceReporter()).getTraceData();

        // The values match the trace: 60 is the end of the last shadow batch, 25 is the schema-0
        // time 15 + 10, and 62 is the start of the last UI batch.
        assertEquals(60L, traces.get("set"));
        assertEquals(25L, traces.get("srd"));
        assertEquals(2, traces.get("scmdc"));
        // time of the shadow batches outside schema 0: (20 - 15) + (20 - 10) ms
        assertEquals(15L, traces.get("rcgt"));
        assertEquals(5L, traces.get("cvt"));
        assertEquals(2, traces.get("cvc"));
        assertEquals(62L, traces.get("ulbst"));
        assertEquals(6L, traces.get("urbt"));
        // no request-handle time in the event: no main-render keys
        assertNull(traces.get("mainRenderDuration"));
    }

    @Test
    public void noUiBatchInTheWindowGivesNoTraces() {
        RenderTraceReporter reporter = new RenderTraceReporter();
        long startMs = System.currentTimeMillis();
        long ffpStart = RenderSpendTimeStatistic.toMonotonicNanos(startMs);
        segment(reporter.getFrameRecorder(), 10001, ffpStart, 10, 30).accumulate(0, 15 * MS);
        FfpListener.ReportEvent event = new FfpListener.ReportEvent(startMs, startMs + 100, 100, Collections.<String, Object>emptyMap());

        // Only a shadow batch lies in the window and the UI recorder stays empty, so the trace map
        // comes back empty.
        assertTrue(NativeRenderFfpReporter.createStatistic(null, event, reporter).getTraceData().isEmpty());
    }

    @Test
    public void ffpFlagFiltersAcceptOnlyFirstFramePaintSegments() {
        Segment marked = new Segment(1);
        // Flags 1 passes the first-frame filters and flags 2 does not.
        marked.flags = 1;
        Segment plain = new Segment(1);
        plain.flags = 2;

        assertTrue(FfpFlagFilterF.INSTANCE.test(marked));
        assertFalse(FfpFlagFilterF.INSTANCE.test(plain));
        // findFirst skips the unmarked segment that comes first and returns the marked one; with
        // no marked segment it returns null.
        assertEquals(marked, new SegmentSeries(java.util.Arrays.asList(plain, marked)).findFirst(FfpFlagFilterG.INSTANCE));
        assertNull(new SegmentSeries(Collections.singletonList(plain)).findFirst(FfpFlagFilterH.INSTANCE));
    }
}
