/*
 * Compares dot-separated version strings segment by segment without parsing numbers, and checks
 * whether a version falls within optional inclusive bounds using that comparison.
 */
package com.meituan.android.mercury.msc.adaptor.utils;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MSCVersionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-8404923678422564201L);
    }

    /**
     * 比较版本号大小
     *
     * @param version1 版本号1
     * @param version2 版本号2
     * @return 小于0代表version1比version2小
     */
    public static int compareVersions(String version1, String version2) {
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.mercury.msc.adaptor.utils.MSCVersionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{version1, version2}, null, changeQuickRedirect, 11301908)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{version1, version2}, null, changeQuickRedirect, 11301908);
        }
        // A null version sorts below any non-null one, and two nulls are equal.
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 == null) {
            return -1;
        }
        if (version2 == null) {
            return 1;
        }
        String[] version1Splits = version1.split("\\.");
        String[] version2Splits = version2.split("\\.");
        int len = Math.min(version1Splits.length, version2Splits.length);
        int diff = 0;
        for (int i = 0; i < len; i++) {
            // A longer segment counts as larger, so "10" beats "9". For example, "1.10" against
            // "1.9" gives 1. Equal-length segments fall back to String.compareTo, so the result is
            // a raw difference rather than just -1, 0 or 1.
            diff = version1Splits[i].length() - version2Splits[i].length();
            if (diff == 0) {
                diff = version1Splits[i].compareTo(version2Splits[i]);
                if (diff != 0) {
                    break;
                }
            } else {
                break;
            }
        }
        // When all shared segments match, the version with more segments is larger, so "1.2.0"
        // against "1.2" returns 1.
        diff = (diff == 0) ? version1Splits.length - version2Splits.length : diff;
        return diff;
    }

    /**
     * 判断版本号是否在版本号范围内
     *
     * @param version    要比较的版本
     * @param minVersion 范围的小限
     * @param maxVersion 范围的大限
     * @return true代表在范围内
     */
    public static boolean isVersionInRange(String version, String minVersion, String maxVersion) {
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.mercury.msc.adaptor.utils.MSCVersionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{version, minVersion, maxVersion}, null, changeQuickRedirect, 8534412)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{version, minVersion, maxVersion}, null, changeQuickRedirect, 8534412);
        }
        // An empty or null bound leaves that side open, and both bounds are inclusive. For
        // example, "2.0" with min "" and max "1.9" is false.
        return (TextUtils.isEmpty(minVersion) || compareVersions(version, minVersion) >= 0)
                && (TextUtils.isEmpty(maxVersion) || compareVersions(version, maxVersion) <= 0);
    }
}
