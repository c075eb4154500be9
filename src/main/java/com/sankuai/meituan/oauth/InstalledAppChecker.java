/*
 * Checks whether apps are installed by asking the PackageManager for a package's info, and the QQ
 * check runs that lookup on two package names. Each method first lets PatchProxy supply the answer
 * instead, through the shared changeQuickRedirect field.
 */
package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InstalledAppChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8084614474883753988L);
    }

    public static boolean isPackageInstalled(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = InstalledAppChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2987714)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2987714)).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            // Empty or null names return false without calling the PackageManager.
            return false;
        } else {
            try {
                // Only success matters here: a missing package throws NameNotFoundException, which
                // becomes false.
                context.getPackageManager().getPackageInfo(str, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    public static boolean isQqInstalled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = InstalledAppChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16608312)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16608312)).booleanValue();
        }
        // The second name is checked only when the first is not installed, and either one being
        // present gives true.
        return isPackageInstalled(context, "com.tencent.mobileqq") || isPackageInstalled(context, "com.tencent.qqlite");
    }
}
