/*
 * When the class loads, its static initializer reports a fixed identifier to PaladinReporter once.
 */
package com.meituan.android.clipboard;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public final class ClipboardPaladinInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-6680210579415097821L);
    }
}
