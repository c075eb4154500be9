/*
 * Null-tolerant emptiness checks on strings: null and zero-length text count as empty.
 * Whitespace-only text such as " " has length 1, so it does not count as empty.
 */
package com.dianping.sdk.pike.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-147511385646903975L);
    }

    public static boolean isEmpty(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 556708)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 556708)).booleanValue();
        }
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 2553027)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 2553027)).booleanValue();
        }
        // Defined as the negation of isEmpty, so any PatchProxy redirect of isEmpty also changes
        // this result.
        return !isEmpty(str);
    }
}
