/*
 * Compares dot-separated version strings one segment at a time. It treats a longer segment as
 * larger before it compares characters, so digit-only segments order by number. The one static
 * method needs no state, and PatchProxy may take the call over before any comparison runs.
 */
package com.meituan.met.mercury.load.utils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VersionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2821495199972304163L);
    }

    /**
     * 比较以点分隔的版本号 v1 和 v2：v1 较大返回正数，较小返回负数，相等返回0；
     * 均为 null 返回0，仅 v1 为 null 返回-1，仅 v2 为 null 返回1
     */
    public static int compareVersion(String v1, String v2) {
        Object[] objArr = {v1, v2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12150966)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12150966)).intValue();
        }
        int i = 0;
        if (v1 == null && v2 == null) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }
        String field1[] = v1.split("\\.");
        String field2[] = v2.split("\\.");

        int length = Math.min(field1.length, field2.length);

        int diff = 0;

        for (; i < length; ++i) {
            // Length is compared first. For "1.10" against "1.9", the second segments give 2 - 1 =
            // 1, so v1 wins, where a plain string compare would put "10" before "9".
            diff = field1[i].length() - field2[i].length();
            if (diff != 0) {
                break;
            }
            // Segments of the same length are ordered by character code, which matches numeric
            // order for digit strings.
            diff = field1[i].compareTo(field2[i]);
            if (diff != 0) {
                break;
            }
        }

        // When every shared segment matches, the segment count decides: "1.2" against "1.2.0"
        // returns 2 - 3 = -1. Results are raw differences, not only -1, 0 or 1.
        return diff == 0 ? field1.length - field2.length : diff;
    }
}
