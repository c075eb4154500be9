package com.meituan.metrics.traffic.report;

import com.sankuai.meituan.retrofit2.ext.ColorInterval;

import java.util.Map;

/**
 * Hands the network layer's finished color intervals to the colored-request cache, which labels
 * the cached requests that overlap them and reports the interval once it expires.
 */
public final class ColorIntervalListenerImpl implements ColorInterval.ColorIntervalListener {
    @Override
    public void onColorInterval(String colorTag, long beginTime, long endTime, Map<String, Object> extraParams) {
        NetReportCache.getInstance().startColorInterval(colorTag, beginTime, endTime, extraParams);
    }
}
