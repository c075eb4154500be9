package com.meituan.android.common.metricx.config;

import android.support.annotation.Keep;

/**
 * The "metricx" Horn config.
 */
@Keep
public class MetricXConfigBean {
    /** Pages not measured. */
    public java.util.List<String> disabledPages;
    /** Response times are measured. */
    public boolean responseEnable = true;
    /** Pages whose responses are measured; none listed means all. */
    public java.util.List<String> responsePages;
    /** Pages whose response reports carry the touched business module. */
    public java.util.List<String> bizModulePages;
    /** Response reports carry the touch details. */
    public boolean touchInfoEnable;
    /** Scroll FPS samples also measure hitches across frames. */
    public boolean crossEnable;
    /** Scroll FPS uses the support FrameMetricsAggregator. */
    public boolean frameMetricsAggregatorEnable;
    /** Traffic of each request is counted and reported. */
    public boolean trafficEnable;
    /** The background exception monitor runs (Android R and later). */
    public boolean bgExceptionEnable;
    /** Share of processes monitored, in percent. */
    public int bgExceptionSampleRate;
    /** Most background exception reports per launch. */
    public int bgExceptionLimit;
    /** Share of background exception reports sent, in percent. */
    public int bgExceptionReportSampleRate;
    /** Watermark weights and thresholds of the state manager (alpha, cpu, mem, lagged_threshold...). */
    @com.google.gson.annotations.SerializedName("bg_exception_config")
    public java.util.Map<String, Object> bgExceptionConfig;
    /** Launch intents ("package/class" or "scheme://host/") mapped to background scene names. */
    @com.google.gson.annotations.SerializedName("bg_exception_activity_map")
    public java.util.Map<String, String> bgExceptionActivityMap;
}
