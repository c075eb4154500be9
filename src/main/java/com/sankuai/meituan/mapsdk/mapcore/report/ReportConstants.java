package com.sankuai.meituan.mapsdk.mapcore.report;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Report constants of the map renderer; only its patch redirect is read.
 */
public final class ReportConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
}
