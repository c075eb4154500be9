/*
 * Holds a null-safe emptiness check for character sequences.
 */
package com.meituan.android.httpdns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1603491276387248937L);
    }

    public static boolean isEmpty(CharSequence s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 5803447)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 5803447);
        }
        // Null and zero length both count as empty. Whitespace-only text such as " " has length
        // one and is not empty.
        return s == null || s.length() == 0;
    }
}
