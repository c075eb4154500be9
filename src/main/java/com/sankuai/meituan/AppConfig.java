/*
 * Holds two public mutable static settings, shared process-wide: an enabled flag starting true and
 * the version string.
 */
package com.sankuai.meituan;

import com.meituan.robust.ChangeQuickRedirect;

public final class AppConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(756331311660754526L);
    }

    public static boolean enabled = true;
    public static String version = "6.8";
}
