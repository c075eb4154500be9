/*
 * Holds one metric's string tags, float values and a scale. ReportEnrichTask adds tags to it and
 * then passes the tags, values and scale to DataCollector.reportMetric.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 上报的标签与数值
 */
public final class ReportData {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8956942874034607217L);
    }

    /**
     * Public and reassignable: ReportEnrichTask replaces a null map with an empty ArrayMap and
     * writes mapVersion and mapID into it.
     */
    public Map<String, String> tags;
    public Map<String, Float> values;
    public double scale;

    /**
     * Uses a scale of 1.0 through the three-argument constructor.
     */
    public ReportData(final Map<String, String> tags, final Map<String, Float> values) {
        this(tags, values, 1.0);
        Object[] args = {tags, values};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 492614)) {
            PatchProxy.accessDispatch(args, this, redirect, 492614);
        }
    }

    public ReportData(final Map<String, String> tags, final Map<String, Float> values, double scale) {
        Object[] args = {tags, values, new Double(scale)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3738878)) {
            PatchProxy.accessDispatch(args, this, redirect, 3738878);
            return;
        }
        this.tags = tags;
        this.values = values;
        this.scale = scale;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
