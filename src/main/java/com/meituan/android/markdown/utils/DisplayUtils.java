/*
 * Converts dp values to pixels using the system display density, which is read once when the class
 * loads.
 */
package com.meituan.android.markdown.utils;

import android.content.res.Resources;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final float density;

    static {
        PaladinReporter.reportId(5208505544011723155L);
        final Resources res = Resources.getSystem();
        density = res.getDisplayMetrics().density;
    }

    public static int dipToPx(int dp) {
        if (PatchProxy.isSupport(new Object[]{dp}, null, changeQuickRedirect, 4067140)) {
            return (int) PatchProxy.accessDispatch(new Object[]{dp}, null, changeQuickRedirect, 4067140);
        }
        // Adding 0.5 before the int cast rounds to nearest for positive input: 3 dp at density
        // 2.75 gives 8.25 + 0.5, which casts to 8.
        return (int) (dp * density + 0.5f);
    }
}
