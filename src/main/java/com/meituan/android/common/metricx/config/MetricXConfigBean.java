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
}
