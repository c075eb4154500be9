/*
 * Holds a static redirect field; loading the class runs its static Paladin reportId call.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import com.meituan.robust.ChangeQuickRedirect;

public final class ReportConfigHolder {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4324112889839244493L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
