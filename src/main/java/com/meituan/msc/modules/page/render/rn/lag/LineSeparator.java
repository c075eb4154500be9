/*
 * Caches the platform line separator, read once from System.lineSeparator() when the class loads,
 * as a shared constant.
 */
package com.meituan.msc.modules.page.render.rn.lag;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public final class LineSeparator {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-5188775145122433263L);
    }

    public static final String lineSeparator;

    static {
        lineSeparator = System.lineSeparator();
    }
}
