/*
 * Holds one shared, public static setting, sampleCount, which starts at 2 and can be reassigned at
 * runtime.
 */
package com.meituan.android.common.locate.posdrift;

import com.meituan.robust.ChangeQuickRedirect;

// 常量配置
public final class DriftConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1658596724906418819L);
    }
    public static int sampleCount = 2;
}
