/*
 * Holds the two step names that LinkManager compares recorded steps against, setting its
 * page-exposure or content-exposure flag when one matches.
 */
package com.sankuai.kga.perf.betterlink;

import com.meituan.robust.ChangeQuickRedirect;

public final class LinkConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String firstCardShowEvent;
    public static String logTag;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2350044838427766298L);
        logTag = "LXAnalytics+";
        firstCardShowEvent = "firstCardShow";
    }
}
