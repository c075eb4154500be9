/*
 * Adds up actual frame time against expected frame time while a scroll is sampled, and turns the
 * two into a hitch ratio of 1 minus expected over actual, floored at zero. Frames arrive through
 * addFrameCost and, on API 24+, through onFrameMetrics, which can also bucket per-stage durations
 * in the nested FrameMetricsAggregator. calculate must run before putMetrics, getDetails or
 * isValid read the ratio, and reset clears the totals for the next scroll. When the page enables
 * it, the totals are also split per business name into ScrollStat entries. Two static flags follow
 * the MetricX config listener registered at class load. Nearly every method first asks PatchProxy
 * whether a redirect exists and, if one does, dispatches through it and skips its own body.
 */
package com.meituan.metrics.sampler.fps;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.FrameMetrics;

import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.metrics.MetricsConfig;
import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.sampler.AbstractSampler;
import com.meituan.metrics.sampler.RefreshRateMonitor;
import com.meituan.metrics.util.MetricsJsonUtil;
import com.meituan.metrics.util.PageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScrollFpsSampler extends BaseCameraMode {
    /**
     * Read only in the constructor, so a change affects samplers created afterwards, not existing
     * ones.
     */
    public static boolean aggregatorEnabled = false;
    /**
     * Read on each getDetails call to choose the cross-fragment PageUtils lookups over the plain
     * ones.
     */
    public static boolean crossEnabled;
    public long scrollStartTime;
    /**
     * Sum of the expected per-frame cost (normalFrameCostNanos) over counted frames, in
     * nanoseconds; calculate may replace it with frameCount ideal intervals at the current refresh
     * rate.
     */
    public long scrollNormalFrameTime;
    /**
     * Sum of the actual frame costs passed to addFrameCost, in nanoseconds; it is the divisor of
     * the hitch ratio.
     */
    public long scrollWallTime;
    /**
     * Frames counted since the last reset; calculate multiplies it by the refresh interval when
     * frame-rate adaptation applies.
     */
    public int frameCount;
    /**
     * Held weakly so the sampler does not keep the activity alive; getDetails skips fragment info
     * once the reference is cleared.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Null unless the device runs API 24+ and aggregatorEnabled was true at construction; each use
     * checks for null first.
     */
    public FrameMetricsAggregator frameMetricsAggregator;
    /**
     * Set only by scheduleBizReset, and reset leaves it as it is; together with the
     * frame-rate-adapt switch it makes calculate derive expected time from the refresh rate.
     */
    public boolean hasFrameRate;

    /**
     * Written by scheduleBizReset on the caller's thread and by ResetScrollTask on the scheduler
     * thread, hence volatile.
     */
    public volatile boolean resetScheduled;
    /**
     * Business name that addFrameCost charges frames to; null or empty falls back to
     * "biz_unknown", and reset sets it back to null.
     */
    public String bizName;
    /**
     * Raw-typed map from business name to ScrollStat; its values are cast wherever they are read.
     */
    public ConcurrentHashMap bizStatsMap;
    /**
     * Single-thread scheduler that runs ResetScrollTask five seconds after scheduleBizReset.
     */
    public ScheduledExecutorService scheduler;
    public ConcurrentHashMap<Long, Long> timeRecords;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // The listener keeps both static flags in step with every MetricX config change, for all
        // samplers in the process.
        MetricXConfigManager.getInstance().register(new MetricXConfigManager.ConfigListener() {
            @Override
            public final void onConfigChanged(@NonNull MetricXConfigBean metricXConfigBean) {
                aggregatorEnabled = metricXConfigBean.frameMetricsAggregatorEnable;
                crossEnabled = metricXConfigBean.crossEnable;
            }
        });
    }

    public ScrollFpsSampler(String str, int i, Activity activity) {
        super("scroll-N", str, i);
        // Arguments packed for PatchProxy: if isSupport finds a redirect, accessDispatch runs
        // instead and the rest of the constructor is skipped, leaving the maps, scheduler and
        // activity reference unset.
        Object[] objArr = {"scroll-N", str, new Integer(i), activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4986846)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4986846);
            return;
        }
        this.bizStatsMap = new ConcurrentHashMap();
        this.timeRecords = new ConcurrentHashMap<>();
        // Each sampler gets its own scheduler thread for delayed resets.
        this.scheduler = Jarvis.newSingleThreadScheduledExecutor("WebScrollModel");
        this.activityRef = new WeakReference<>(activity);
        // noinspection AndroidLintNewApi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The flag is read once here; mask 391 is binary 110000111, so bits 0, 1, 2, 7 and 8
            // are set and only those five stage arrays are allocated and recorded.
            if (aggregatorEnabled) {
                // bit i enables the stage stored at index i of the aggregator
                this.frameMetricsAggregator = new FrameMetricsAggregator(391);
            }
        }
        // In debug builds a separate executor runs HitchFrameTask at once and then every 200 ms
        // for this sampler.
        if (MetricsConfig.debug) {
            Jarvis.newSingleThreadScheduledExecutor("ScrollHitchFrameEvent").scheduleAtFixedRate(new HitchFrameTask(this), 0L, 200L, TimeUnit.MILLISECONDS);
        }
    }


    /**
     * Schedule resetting of scroll biz stuff.
     */
    public void scheduleBizReset() {
        // Does nothing unless frame-rate adaptation is enabled; otherwise it marks the sampler for
        // refresh-rate timing in calculate and opens a reset window.
        Object[] objArr = {new Byte((byte) 1)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5437073)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5437073);
        } else if (!MetricsConfigManager.getInstance().isFrameRateAdaptEnabled()) {
        } else {
            this.hasFrameRate = true;
            // Stays true until the ResetScrollTask queued below runs five seconds later.
            this.resetScheduled = true;
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 10935788)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 10935788);
            } else {
                // Each call queues another task without cancelling earlier ones, so the first task
                // to fire already clears the flag.
                this.scheduler.schedule(new ResetScrollTask(this), 5L, TimeUnit.SECONDS);
            }
        }
    }

    @Override
    public void putMetrics(JSONObject jSONObject) throws JSONException {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6511188)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6511188);
            return;
        }
        // Emits a single metric holding the hitch ratio from the last calculate, tagged with the
        // page name.
        JSONArray jSONArray = new JSONArray();
        JSONObject justTag = new JSONObject();
        justTag.put("pageName", getPageName());

        jSONArray.put(MetricsJsonUtil.createMetric("mobile.fps.scroll.avg.v2.n", AbstractSampler.numberFormat.format(this.scrollHitchRatio), justTag, this.scrollFlag));

        // Overwrites any existing "metrics" entry in the caller's object.
        jSONObject.put("metrics", jSONArray);
    }

    @Override
    public void addFrameCost(long costNanos) {
        Object[] objArr = {new Long(costNanos)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9997018)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9997018);
            return;
        }
        if (MetricsConfig.debug) {
            MetricsLogger.debug("RCF_F", "addFrameCost costTimeMills:", TimeUnit.MILLISECONDS.convert(costNanos, TimeUnit.NANOSECONDS), "normalFrameCostMills:", TimeUnit.MILLISECONDS.convert(this.normalFrameCostNanos, TimeUnit.NANOSECONDS));
        }

        // Expected and actual time grow by one frame together, so the ratio compares the same
        // frames: four 25 ms frames against 16.7 ms expected give wall 100 ms, normal about 66.7
        // ms, and a later ratio near 0.33.
        this.scrollNormalFrameTime += this.normalFrameCostNanos;
        this.scrollWallTime += costNanos;
        this.frameCount++;
        // The business split is checked against the page's config on every frame, so frames
        // counted before it turns on never reach bizStatsMap.
        if (MetricsConfigManager.getInstance().isBizScrollStatEnabled(getPageName())) {
            String str = TextUtils.isEmpty(this.bizName) ? "biz_unknown" : this.bizName;
            // An existing entry is updated in place; a new ScrollStat starts from this first
            // frame's costs.
            if (this.bizStatsMap.containsKey(str)) {
                ScrollStat scrollStat = (ScrollStat) this.bizStatsMap.get(str);
                scrollStat.totalWallTime += costNanos;
                scrollStat.totalNormalTime += this.normalFrameCostNanos;
            } else {
                this.bizStatsMap.put(str, new ScrollStat(costNanos, this.normalFrameCostNanos));
            }
        }
    }

    @Override
    public void calculate() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11569086)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11569086);
            return;
        }
        // The base calculation runs first so its fields are current before the hitch ratio is
        // derived.
        super.calculate();
        // With adaptation on, the measured expectations are replaced by frameCount ideal
        // intervals: 60 frames at 120 Hz give 60 × 8,333,333 ns, about 500,000,000 ns.
        if (MetricsConfigManager.getInstance().isFrameRateAdaptEnabled() && this.hasFrameRate) {
            this.scrollNormalFrameTime = (long) ((1.0E9d / RefreshRateMonitor.getInstance().getRefreshRate()) * ((double) this.frameCount));
        }
        // With no frames since reset both totals are 0, the float division gives NaN, and isValid
        // later returns false.
        this.scrollHitchRatio = calcHitchRatio(this.scrollWallTime, this.scrollNormalFrameTime);
        // Per-business ratios use their own accumulated expected time; the refresh-rate override
        // above is not applied to them.
        if (MetricsConfigManager.getInstance().isBizScrollStatEnabled(getPageName())) {
            for (ScrollStat stat : (Collection<ScrollStat>) this.bizStatsMap.values()) {
                // Entries with no wall time are skipped and keep their previous hitchRatio.
                if (null != stat && stat.totalWallTime > 0) {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = ScrollStat.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, stat, changeQuickRedirect3, 15033224)) {
                        PatchProxy.accessDispatch(objArr2, stat, changeQuickRedirect3, 15033224);
                        // A redirected entry is left to the patch and the loop moves on to the
                        // next one.
                        continue;
                    }
                    stat.hitchRatio = calcHitchRatio(stat.totalWallTime, stat.totalNormalTime);
                }
            }
        }
    }


    /**
     * Returns max(0, 1 - j2 / j) in float: j = 200 ms and j2 = 160 ms give 0.2; j2 ≥ j gives 0; j
     * = 0 with j2 > 0 gives 0 by way of negative infinity; both 0 give NaN. Being static, it
     * passes null as the PatchProxy instance.
     */
    public static double calcHitchRatio(long j, long j2) {
        Object[] objArr = {new Long(j), new Long(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9141700)) {
            return (Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9141700);
        }
        return (double) Math.max(0.0f, 1.0f - (((float) j2) * 1.0f) / ((float) j));
    }

    @Override
    public Map<String, Object> getDetails() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11556861)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11556861);
        }
        // Adds this sampler's totals onto the base class's map; the time values are nanoseconds.
        Map<String, Object> details = super.getDetails();
        details.put("slowTimeRatio", this.slowTimeRatio);
        details.put("scrollHitchRatio", this.scrollHitchRatio);
        details.put("criticalSlowTimeRatio", this.criticalSlowTimeRatio);
        details.put("scrollWallTime", this.scrollWallTime);
        details.put("scrollNormalFrameTime", this.scrollNormalFrameTime);
        details.put("frameCountNew", this.frameCount);
        details.put("normalFrameCostNanos", this.normalFrameCostNanos);
        // Stage histograms are added only when the base class's frameMetricsMask is positive and
        // an aggregator exists.
        if (this.frameMetricsMask > 0) {
            Object[] objArr2 = {details};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 10427144)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 10427144);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FrameMetricsAggregator aggregator = this.frameMetricsAggregator;
                if (aggregator != null) {
                    SparseIntArray[] stageCounts = aggregator.stageCounts;
                    if (stageCounts != null && stageCounts.length > 0) {
                        // Each stageCounts index becomes a named entry; slots with no array go in
                        // as null, and indices past 7 reach the default branch and are not added.
                        HashMap<String, SparseIntArray> stageMap = new HashMap<>();
                        for (int i = 0; i < stageCounts.length; i++) {
                            switch (i) {
                                case 0:
                                    stageMap.put("total", stageCounts[i]);
                                    break;
                                case 1:
                                    stageMap.put("input", stageCounts[i]);
                                    break;
                                case 2:
                                    stageMap.put("layout_measure", stageCounts[i]);
                                    break;
                                case 3:
                                    stageMap.put("draw", stageCounts[i]);
                                    break;
                                case 4:
                                    stageMap.put("sync", stageCounts[i]);
                                    break;
                                case 5:
                                    stageMap.put("command", stageCounts[i]);
                                    break;
                                case 6:
                                    stageMap.put("swap", stageCounts[i]);
                                    break;
                                case 7:
                                    stageMap.put("delay", stageCounts[i]);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Stored as the map's string form, one SparseIntArray per stage, each
                        // mapping a 10 ms bucket to its frame count.
                        details.put("frameMetricsAggregator", stageMap.toString());
                    }
                }
            }
        }
        // Longest frame in 60 Hz intervals beyond the first: 50 ms gives 0.05 / 0.016667 - 1 =
        // 2.0, and frames of 16.7 ms or less give 0.
        details.put("longestJankTime", Math.max((((double) this.longestFrameNanos) / 1.0E9d) / 0.016666666666666666d - 1.0d, 0.0d));
        // minFps is reported only when it is greater than -1; otherwise the current getFps value
        // is reported under the same key.
        if (Double.compare(this.minFps, -1.0d) > 0) {
            details.put("minFPS", this.minFps);
        } else {
            details.put("minFPS", this.getFps());
        }
        details.put("fps", getFps());

        // Fragment info is read only while the activity is still reachable; crossEnabled picks the
        // cross-fragment variant for both the name and the details.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            String fragmentName = crossEnabled ? PageUtils.getCrossFragmentName(activity) : PageUtils.getFragmentName(activity);
            Map fragmentDetailMap = crossEnabled ? PageUtils.getCrossFragmentDetails(activity) : PageUtils.getFragmentDetails(activity);
            if (fragmentName != null) {
                details.put("fragmentName", fragmentName);
            }

            if (fragmentDetailMap != null && fragmentDetailMap.size() > 0) {
                // Fragment details are merged at the top level and can overwrite keys set above.
                details.putAll(fragmentDetailMap);
            }
        }

        // Each business entry becomes an object of wall time, expected time and the ratio from the
        // last calculate, keyed by business name.
        if (MetricsConfigManager.getInstance().isBizScrollStatEnabled(getPageName())) {
            try {
                JSONObject moduleScrollCostInfo = new JSONObject();
                for (Map.Entry<String, ScrollStat> scrollStatEntry : ((Set<Map.Entry<String, ScrollStat>>) this.bizStatsMap.entrySet())) {
                    String key = scrollStatEntry.getKey();
                    ScrollStat scrollStat = scrollStatEntry.getValue();
                    JSONObject j = new JSONObject();
                    j.put("scrollWallTime", scrollStat.totalWallTime);
                    j.put("scrollNormalFrameTime", scrollStat.totalNormalTime);
                    j.put("scrollHitchRatio", scrollStat.hitchRatio);
                    moduleScrollCostInfo.put(key, j);
                }
                details.put("bizModuleScrollHitchRatio", moduleScrollCostInfo);
            } catch (JSONException e) {
                MetricsLogger.error("RCF_F", "append bizModuleScrollHitchRatio error", e);
            }
        }
        MetricsLogger.log("RCF_F", "getDetails: " + details);
        return details;
    }

    @RequiresApi(api = 24)
    @Override
    public void onFrameMetrics(FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        Object[] objArr = {frameMetrics, new Integer(dropCountSinceLastInvocation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9407753)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9407753);
            return;
        }
        // Base handling runs first; the aggregator, when present, then buckets this frame's stage
        // durations.
        super.onFrameMetrics(frameMetrics, dropCountSinceLastInvocation);
        if (this.frameMetricsAggregator != null) {
            this.frameMetricsAggregator.recordFrame(frameMetrics, dropCountSinceLastInvocation);
        }
    }

    @Override
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 303135)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 303135);
            return;
        }
        // Base reset first, then this sampler's totals; hasFrameRate and scrollStartTime keep
        // their values.
        super.reset();
        this.scrollNormalFrameTime = 0L;
        this.scrollWallTime = 0L;
        this.frameCount = 0;
        this.bizName = null;
        this.bizStatsMap.clear();
        // Stage arrays are emptied but kept, so the slots allocated from the mask stay in place
        // for the next scroll.
        if (this.frameMetricsAggregator != null && this.frameMetricsAggregator.stageCounts != null) {
            for (SparseIntArray counts : this.frameMetricsAggregator.stageCounts) {
                if (counts != null) {
                    counts.clear();
                }
            }
        }
    }


    public void setScrollStartTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7394050)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7394050);
            return;
        }
        this.scrollStartTime = j;
    }

    @Override
    public String getMetricName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13358416)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13358416);
        }
        // The same name that putMetrics gives its single metric.
        return "mobile.fps.scroll.avg.v2.n";
    }

    @Override
    public double getScrollHitchRatio() {
        return this.scrollHitchRatio;
    }

    @Override
    public boolean isValid() {
        // NaN compares false, so a calculate over zero frames leaves the sampler invalid.
        return this.scrollHitchRatio >= 0.0d;
    }

    public long getScrollStartTime() {
        return this.scrollStartTime;
    }

    /**
     * Running totals for one business name, in nanoseconds; hitchRatio stays 0.0 until calculate
     * fills it for an entry with wall time.
     */
    public static final class ScrollStat {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long totalWallTime;
        public long totalNormalTime;
        public double hitchRatio;

        public ScrollStat(final long totalWallTime, final long totalNormalTime) {
            final Object[] array = {totalWallTime, totalNormalTime};
            final ChangeQuickRedirect changeQuickRedirect = ScrollFpsSampler.ScrollStat.changeQuickRedirect;
            if (PatchProxy.isSupport(array, this, changeQuickRedirect, 12682012)) {
                PatchProxy.accessDispatch(array, this, changeQuickRedirect, 12682012);
                return;
            }
            this.totalWallTime = totalWallTime;
            this.totalNormalTime = totalNormalTime;
        }
    }

    /**
     * Per-stage histograms of frame durations: stageCounts has nine slots, and slot i exists only
     * when bit i of enabledMask is set.
     */
    @RequiresApi(api = 24)
    public final static class FrameMetricsAggregator {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int enabledMask;
        public SparseIntArray[] stageCounts;

        public FrameMetricsAggregator() {
            // Mask 1 enables slot 0 only, which recordFrame fills from the total frame duration.
            this(1);
            final Object[] array = new Object[0];
            final ChangeQuickRedirect changeQuickRedirect = ScrollFpsSampler.FrameMetricsAggregator.changeQuickRedirect;
            if (PatchProxy.isSupport(array, this, changeQuickRedirect, 899818)) {
                PatchProxy.accessDispatch(array, this, changeQuickRedirect, 899818);
                return;
            }
        }

        public FrameMetricsAggregator(final int enabledMask) {
            final Object[] array = {enabledMask};
            final ChangeQuickRedirect changeQuickRedirect = ScrollFpsSampler.FrameMetricsAggregator.changeQuickRedirect;
            if (PatchProxy.isSupport(array, this, changeQuickRedirect, 12823705)) {
                PatchProxy.accessDispatch(array, this, changeQuickRedirect, 12823705);
                return;
            }
            this.stageCounts = new SparseIntArray[9];
            this.enabledMask = enabledMask;
            // Bits above 8 are ignored; a mask of 0 leaves every slot null and recordFrame records
            // nothing.
            for (int i = 0; i <= 8; ++i) {
                if (this.stageCounts[i] == null && (this.enabledMask & 1 << i) != 0x0) {
                    this.stageCounts[i] = new SparseIntArray();
                }
            }
        }


        /**
         * Buckets one duration in nanoseconds into 10 ms bins keyed by the bin's lower bound in
         * ms: 23,456,789 ns gives 23456789 / 10000000 = 2, times 10, so key 20.
         */
        public void recordBucket(final SparseIntArray sparseIntArray, long n) {
            final Object[] array = {sparseIntArray, n};
            ChangeQuickRedirect changeQuickRedirect2 = ScrollFpsSampler.FrameMetricsAggregator.changeQuickRedirect;
            if (PatchProxy.isSupport(array, this, changeQuickRedirect2, 7303046)) {
                PatchProxy.accessDispatch(array, this, changeQuickRedirect2, 7303046);
                return;
            }
            if (sparseIntArray == null) {
                return;
            }
            // Durations over one second are capped, so the highest key is 1000.
            if (n > 1000000000L) {
                n = 1000000000L;
            }
            final int n2 = (int)(n / 10000000L * 10L);
            // Negative durations are dropped rather than counted.
            if (n < 0L || n2 < 0) {
                return;
            }
            // SparseIntArray.get returns 0 for a missing key, so the first frame in a bin stores
            // 1.
            sparseIntArray.put(n2, sparseIntArray.get(n2) + 1);
        }

        public void recordFrame(final FrameMetrics frameMetrics, final int n) {
            final Object[] array = {frameMetrics, n};
            final ChangeQuickRedirect changeQuickRedirect = ScrollFpsSampler.FrameMetricsAggregator.changeQuickRedirect;
            if (PatchProxy.isSupport(array, this, changeQuickRedirect, 9836918)) {
                PatchProxy.accessDispatch(array, this, changeQuickRedirect, 9836918);
                return;
            }
            // Each set mask bit routes one FrameMetrics duration into the slot with the same index
            // as the bit, which getDetails labels by that index.
            if ((this.enabledMask & 0x1) != 0x0) {
                this.recordBucket(this.stageCounts[0], frameMetrics.getMetric(8));
            }
            if ((this.enabledMask & 0x2) != 0x0) {
                this.recordBucket(this.stageCounts[1], frameMetrics.getMetric(1));
            }
            if ((this.enabledMask & 0x4) != 0x0) {
                this.recordBucket(this.stageCounts[2], frameMetrics.getMetric(3));
            }
            if ((this.enabledMask & 0x8) != 0x0) {
                this.recordBucket(this.stageCounts[3], frameMetrics.getMetric(4));
            }
            if ((this.enabledMask & 0x10) != 0x0) {
                this.recordBucket(this.stageCounts[4], frameMetrics.getMetric(5));
            }
            if ((this.enabledMask & 0x40) != 0x0) {
                this.recordBucket(this.stageCounts[6], frameMetrics.getMetric(7));
            }
            if ((this.enabledMask & 0x20) != 0x0) {
                this.recordBucket(this.stageCounts[5], frameMetrics.getMetric(6));
            }
            if ((this.enabledMask & 0x80) != 0x0) {
                this.recordBucket(this.stageCounts[7], frameMetrics.getMetric(0));
            }
            if ((this.enabledMask & 0x100) != 0x0) {
                this.recordBucket(this.stageCounts[8], frameMetrics.getMetric(2));
            }
        }
    }
}
