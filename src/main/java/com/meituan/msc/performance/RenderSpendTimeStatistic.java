/*
 * Turns recorded render and shadow segments into a flat map of trace values for one render,
 * bounded by a start and an end timestamp. The constructor moves millisecond wall-clock times onto
 * the System.nanoTime scale through one shared offset, so every comparison and slice works in
 * nanoseconds. report() clears traceData and picks the stage whose response time came after the
 * start. It then slices both segment series to the window and fills the map through the put
 * helpers. Each helper drops non-positive values and any key whose level is above the configured
 * trace level. getTraceData and getBdccValue read the result after report().
 */
package com.meituan.msc.performance;

import com.meituan.android.yoda.BatchVisitors;
import com.meituan.android.yoda.fragment.CallbackAdapter;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.eh.component.service.database.WrappedTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 渲染过程中的耗时统计类
 * 统计本次渲染过程中的耗时
 * 所有的时间戳均以ms传入，传入时自动转换为纳秒单位（System.nanoTime）
 */
public final class RenderSpendTimeStatistic {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Carries millisecond start and end times plus extra values; a null extra becomes an empty
     * map, and a non-null one is held behind a read-only view.
     */
    public static final class TimingInfo {
        public long startTime;
        public long endTime;
        public Map<String, Object> extra;

        public TimingInfo(long startTime, long endTime, Map<String, Object> extra) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.extra = extra != null ? Collections.unmodifiableMap(extra) : Collections.<String, Object>emptyMap();
        }
    }

    /**
     * Both bounds are on the nanoTime scale and frame every slice taken in report().
     */
    public long ffpStartTime;
    public long renderEndTime;
    public SegmentRecorder shadowTraceSource;
    public SegmentRecorder renderTraceSource;
    public RenderTimestamps timestamps;
    public Map<String, Object> extraData;
    public TraceLevel traceLevel;
    public HashMap traceData = new HashMap();

    /**
     * Nanosecond response time chosen in report(); the main-render metrics are taken only when it
     * falls strictly between ffpStartTime and the chosen shadow end time.
     */
    public long mainRenderStart;
    public String renderStage;

    /**
     * Wall-clock nanoseconds minus System.nanoTime, taken once at class load; later wall-clock
     * changes do not move it.
     */
    public static final long nanoTimeOffset;

    static {
        nanoTimeOffset = System.currentTimeMillis() * 1000000 - System.nanoTime();
    }

    public RenderSpendTimeStatistic(TimingInfo timing,
                                    SegmentRecorder shadowTrace,
                                    SegmentRecorder renderTrace,
                                    RenderTimestamps timestamps) {
        this.shadowTraceSource = shadowTrace;
        this.renderTraceSource = renderTrace;
        this.ffpStartTime = toMonotonicNanos(timing.startTime);
        this.renderEndTime = toMonotonicNanos(timing.endTime);
        this.timestamps = timestamps;
        this.extraData = timing.extra != null ? timing.extra : Collections.<String, Object>emptyMap();
        // The configured value indexes the enum's ordinals directly, so a value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException.
        this.traceLevel = TraceLevel.values()[MSCRenderReportsConfig.getTraceLevel()];
    }

    /**
     * Walks the series in reverse with a WrappedTask.accumulator visitor that adds into total, and
     * returns the sum, which report() treats as a nanosecond duration.
     */
    public final long getBatchDuration(SegmentSeries shadowVirtualAnalyzer) {
        AtomicLong total = new AtomicLong(0);
        shadowVirtualAnalyzer.forEachReverse(WrappedTask.accumulator(new AtomicReference<>(), total));
        return total.get();
    }

    /**
     * Same reverse walk as getBatchDuration, with a CallbackAdapter visitor adding into the
     * counter.
     */
    public final long getBatchCount(SegmentSeries shadowVirtualAnalyzer) {
        AtomicLong total = new AtomicLong(0);
        shadowVirtualAnalyzer.forEachReverse(CallbackAdapter.forAtomicLong(total));
        return total.get();
    }

    /**
     * Accepts a Number or a numeric String. Missing, unparseable, zero or negative values give -1.
     * Otherwise the millisecond value is moved to the nanoTime scale, so callers can compare the
     * result with ffpStartTime directly.
     */
    public final long getExtraTime(String key) {
        Object object = extraData.get(key);
        long raw;
        if (object instanceof Number) {
            raw = ((Number) object).longValue();
        } else if (object instanceof String) {
            try {
                raw = Long.parseLong(((String) object));
            } catch (NumberFormatException ignore) {
                raw = -1L;
            }
        } else {
            raw = -1L;
        }
        return raw > 0 ? toMonotonicNanos(raw) : -1;
    }

    public final void report() {
        // Clearing first keeps entries from an earlier call out of this one, because the early
        // return below leaves later keys unset.
        traceData.clear();

        {
            // Candidates are tried in the order requestHandleEndTime, jsPrefetchEndTime,
            // prefetchEndTime, and the first one later than ffpStartTime sets the stage. If none
            // is later, responseTime keeps the last candidate, which then fails the checks below.
            long responseTime = getExtraTime("requestHandleEndTime");
            if (responseTime > ffpStartTime) {
                renderStage = "biz";
            } else {
                responseTime = getExtraTime("jsPrefetchEndTime");
                if (responseTime > ffpStartTime) {
                    renderStage = "js";
                } else {
                    responseTime = getExtraTime("prefetchEndTime");
                    if (responseTime > ffpStartTime) {
                        renderStage = "nat";
                    }
                }
            }
            mainRenderStart = responseTime;

            if (responseTime > ffpStartTime) {
                putRelativeMs(TraceLevel.P0, "requestHandleEndTime", responseTime);
                // rhes
                putTrace(TraceLevel.P1, "rhes", renderStage);
            } else {
                MSCLogger.info("RenderSpendTimeStatistic", "requestHandleEndTime is less than ffpStartTime");
            }
        }

        // Both series are snapshotted and then cut to ffpStartTime through renderEndTime.
        // computeTotals has to run on a series before its durations or counts are read.
        SegmentSeries renderTraceFull = renderTraceSource.snapshot().sliceBetween(ffpStartTime, renderEndTime);
        SegmentSeries shadowVirtualAnalyzer = shadowTraceSource.snapshot().sliceBetween(ffpStartTime, renderEndTime);

        renderTraceFull.computeTotals();

        if (renderTraceFull.isEmpty()) {
            MSCLogger.info("RenderSpendTimeStatistic", "no render batch");
            return;
        }

        long ufwes;
        boolean setii;
        // MIN_VALUE marks "not found". Any id below 10001, including an untouched marker, counts
        // as no matching batch and skips the lookup by kind.
        AtomicInteger wrapper = new AtomicInteger(Integer.MIN_VALUE);
        renderTraceFull.forEachReverse(BatchVisitors.lastBatchIdFinder(wrapper));
        int seseLastId = wrapper.get();
        boolean hasSeset = seseLastId >= 10001;
        if (hasSeset) {
            ufwes = shadowVirtualAnalyzer.lastEndTimeOfKind(seseLastId);
        } else {
            ufwes = -1;
        }
        // When no shadow end time is found for that id, or it is not positive, the last shadow end
        // before renderEndTime is used instead. In that case setii is recorded and ulbst is
        // skipped later.
        if (ufwes <= 0) {
            // Fallback: set = ufwes
            ufwes = shadowVirtualAnalyzer.lastEndBefore(renderEndTime);
            MSCLogger.info("RenderSpendTimeStatistic", "use last shadow end time");
            hasSeset = false;
            setii = true;
        } else {
            setii = false;
        }
        MSCLogger.info("RenderSpendTimeStatistic", "lastBatchId: " + seseLastId);
        // set
        putRelativeMs(TraceLevel.P1, "set", ufwes);
        // setii，仅在使用回退值时记录
        if (setii) {
            putTrace(TraceLevel.P1, "setii", setii);
        }
        // lastUIHandleDuration
        putDurationMs(TraceLevel.P0, "lastUIHandleDuration", renderEndTime - ufwes);

        // Shadow segments from the start to the chosen shadow end; every shadow-side total below
        // is read from this slice.
        SegmentSeries _srt_ = shadowVirtualAnalyzer.sliceBetween(ffpStartTime, ufwes);
        _srt_.computeTotals();

        {
            // srd
            long srd = _srt_.getDuration(0);
            // totalRenderDuration adds kind-0 shadow time to the UI tail: 30,000,000 ns plus
            // 20,000,000 ns records 50.
            putDurationMs(TraceLevel.P1, "srd", srd);
            // scmdc
            putPositiveInt(TraceLevel.P1, "scmdc", _srt_.getCount(0));
            // totalRenderDuration
            putDurationMs(TraceLevel.P0, "totalRenderDuration", srd + renderEndTime - ufwes);
        }
        // srbc2
        putPositiveInt(TraceLevel.P1, "srbc2", _srt_.size());
        // urbc2
        putPositiveInt(TraceLevel.P1, "urbc2", renderTraceFull.size());
        // rbgt
        putDurationMs(TraceLevel.P1, "rbgt", getBatchDuration(_srt_));
        // rcgt
        putDurationMs(TraceLevel.P1, "rcgt", getBatchCount(_srt_));
        // cv, uv, mc, sc, bdc, la, ca, llbi, cp, lp, lsv
        putBatchTraces(TraceLevel.P1, _srt_, new int[]{
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
        }, "");
        // hf
        putBatchTraces(TraceLevel.P3, _srt_, new int[]{
                12
        }, "s");
        // ulbst is recorded only when ufwes came from the batch id and not from the fallback.
        if (hasSeset) {
            // ulbst
            putRelativeMs(TraceLevel.P1, "ulbst", renderTraceFull.firstStartTimeOfKind(seseLastId));
        }
        // ucvt
        putDurationMs(TraceLevel.P1, "ucvt", renderTraceFull.getDuration(1));
        // Uses the same kind-1 totals of the UI series as ucvt, taking the count instead of the
        // duration.
        putPositiveInt(TraceLevel.P0, "createViewCount", renderTraceFull.getCount(1));
        // uv, mc, sc, ul, ue, lrb, lrbb, rb
        putUiTraces(TraceLevel.P1, renderTraceFull, new int[]{
                2, 3, 4, 5, 6, 7, 8, 9
        });
        // hf
        putUiTraces(TraceLevel.P3, renderTraceFull, new int[]{
                10
        });

        // The shadow slice is taken from _srt_, and the UI slice from the full render series up to
        // renderEndTime.
        long mainRenderStartNS = mainRenderStart;
        if (mainRenderStartNS > ffpStartTime && mainRenderStartNS < ufwes) {
            SegmentSeries shadowVirtualAnalyzerMSRT = _srt_.sliceBetween(mainRenderStartNS, ufwes);
            SegmentSeries mutableRenderTraceAnalyzerMSRT = renderTraceFull.sliceBetween(mainRenderStart, renderEndTime);

            // Only the shadow slice is checked for content, and totals for both slices are
            // computed before they are read.
            if (!shadowVirtualAnalyzerMSRT.isEmpty()) {
                shadowVirtualAnalyzerMSRT.computeTotals();
                mutableRenderTraceAnalyzerMSRT.computeTotals();

                long mrtd = shadowVirtualAnalyzerMSRT.getDuration(0);
                // msrd
                putDurationMs(TraceLevel.P1, "msrd", mrtd);
                // mscmdc
                putPositiveInt(TraceLevel.P1, "mscmdc", shadowVirtualAnalyzerMSRT.getCount(0));
                // mainRenderDuration
                putDurationMs(TraceLevel.P0, "mainRenderDuration", mrtd + renderEndTime - ufwes);
                // murbt
                putDurationMs(TraceLevel.P1, "murbt", mutableRenderTraceAnalyzerMSRT.getDuration(9));

                // findFirst can return null when no segment carries the flag, so each first-frame
                // key is optional.
                Segment mfps = shadowVirtualAnalyzerMSRT.findFirst(Segment::hasFirstFramePaintStartFlag);
                if (mfps != null) {
                    // mrfr
                    putRelativeMs(TraceLevel.P1, "mrfr", mfps.getStartTime());
                }

                Segment mufps = mutableRenderTraceAnalyzerMSRT.findFirst(Segment::hasFirstFramePaintStartFlag);
                if (mufps != null) {
                    // murfr
                    putRelativeMs(TraceLevel.P1, "murfr", mufps.getStartTime());
                }

                // mrbgt
                putDurationMs(TraceLevel.P1, "mrbgt", getBatchDuration(shadowVirtualAnalyzerMSRT));
                // mrcgt
                putDurationMs(TraceLevel.P1, "mrcgt", getBatchCount(shadowVirtualAnalyzerMSRT));
                // cv, uv, mc, sc, bdc, la, ca, llbi, cp, lp, lsv
                putBatchTraces(TraceLevel.P1, shadowVirtualAnalyzerMSRT, new int[]{
                        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
                }, "m");
                // hf
                putBatchTraces(TraceLevel.P3, shadowVirtualAnalyzerMSRT, new int[]{
                        12
                }, "ms");
            } else {
                MSCLogger.info("RenderSpendTimeStatistic", "mainShadowTraceAnalyzer is empty");
            }
        } else {
            MSCLogger.info("RenderSpendTimeStatistic", "requestHandleEndTime is invalid");
        }

        // putRelativeMs skips a timestamp that is zero or negative.
        putRelativeMs(TraceLevel.P0, "parseCssStart", timestamps.startTime);
        putRelativeMs(TraceLevel.P0, "parseCssEnd", timestamps.endTime);
        // receiveFirstRender uses the first segment in _srt_ that carries the native render flag.
        Segment firstRenderSegment = _srt_.findFirst(Segment::hasNativeRenderFlag);
        if (firstRenderSegment != null) {
            putRelativeMs(TraceLevel.P0, "receiveFirstRender", firstRenderSegment.getStartTime());
        }

        putRelativeMs(TraceLevel.P0, "uiReceiveFirstRender", timestamps.uiTime);
    }

    /**
     * Every put helper funnels through here, so the level check applies once per key.
     */
    public final void putTrace(TraceLevel level, String key, Object value) {
        if (isLevelEnabled(level)) {
            traceData.put(key, value);
        }
    }

    /**
     * Writes prefix plus key plus "t" as milliseconds and prefix plus key plus "c" as a count. For
     * example, prefix "m" with kind 1 gives mcvt and mcvc, and kind 5 with an empty prefix gives
     * bdcc. Kinds index tagKeys, so they must lie in 0 to 12.
     */
    public final void putBatchTraces(TraceLevel level, SegmentSeries renderTraceFilter, int[] batchKindList, String prefix) {
        if (!isLevelEnabled(level)) {
            return;
        }

        for (int batchKind : batchKindList) {
            String batchKey = BatchTraceKeys.tagKeys[batchKind];
            // ${prefix}t
            putDurationMs(level, prefix + batchKey + "t", renderTraceFilter.getDuration(batchKind));
            // ${prefix}c
            putPositiveInt(level, prefix + batchKey + "c", renderTraceFilter.getCount(batchKind));
        }
    }

    /**
     * Kinds index updateTagKeys (0 to 10) and the series' durations and counts arrays directly;
     * for example, kind 2 writes uuvt and uuvc.
     */
    public final void putUiTraces(TraceLevel level, SegmentSeries renderTraceFilter, int[] batchKindList) {
        if (!isLevelEnabled(level)) {
            return;
        }

        for (int batchKind : batchKindList) {
            String batchKey = UpdateTraceKeys.updateTagKeys[batchKind];
            // u${key}t
            putDurationMs(level, "u" + batchKey + "t", renderTraceFilter.durations[batchKind]);
            // u${key}c
            putPositiveInt(level, "u" + batchKey + "c", renderTraceFilter.counts[batchKind]);
        }
    }

    /**
     * Example: with an offset of 500,000,000, an input of 1000 ms gives 1,000,000,000 minus
     * 500,000,000, which is 500,000,000.
     */
    public static long toMonotonicNanos(long millis) {
        return millis * 1000000L - nanoTimeOffset;
    }

    /**
     * A level is recorded when its ordinal is not above the configured one; a configured ordinal
     * of 1 records ordinals 0 and 1.
     */
    public final boolean isLevelEnabled(TraceLevel level) {
        return level.ordinal() <= traceLevel.ordinal();
    }

    /**
     * Zero and negative durations are dropped, and the division truncates, so 1,999,999 ns records
     * 1.
     */
    public final void putDurationMs(TraceLevel level, String key, long durationNS) {
        if (durationNS <= 0) {
            return;
        }

        putTrace(level, key, durationNS / 1000000L);
    }

    /**
     * Gives whole milliseconds after ffpStartTime. A point before the start gives a negative
     * value, because only non-positive inputs are dropped.
     */
    public final void putRelativeMs(TraceLevel level, String key, long mt) {
        if (mt <= 0) {
            return;
        }

        long millis = (mt - ffpStartTime) / 1000000L;
        putTrace(level, key, millis);
    }

    /**
     * Zero and negative counts are left out rather than stored.
     */
    public final void putPositiveInt(TraceLevel level, String key, int value) {
        if (value <= 0) {
            return;
        }

        putTrace(level, key, value);
    }

    /**
     * Returns the live map itself, which the next report() clears and refills.
     */
    public final Map<String, Object> getTraceData() {
        return traceData;
    }

    /**
     * Null unless report() recorded a positive kind-5 count for _srt_ while P1 was enabled.
     */
    public final Object getBdccValue() {
        return traceData.get("bdcc");
    }

}
