package com.sankuai.meituan.mapsdk.mapcore.report;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Report parameters of the MT engine; only its patch redirect is read.
 */
public final class ReportParams {
    public static ChangeQuickRedirect changeQuickRedirect;
}
