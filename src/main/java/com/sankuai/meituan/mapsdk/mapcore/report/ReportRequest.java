/*
 * Carries one report: oceanInfo is sent as an Ocean event by ReportManager.sendOcean, and
 * extraData as a metric by ReportEnrichTask.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 封装上报参数信息。上报方式包括：Ocean、Raptor。
 */
public final class ReportRequest {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1800999521700868967L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public InfoReportOcean oceanInfo;
    public ReportData extraData;
}
