/*
 * Classifies the device's vendor from Build.BRAND and Build.MANUFACTURER so callers can branch per
 * phone family. Each check is a static, stateless read of those constants, and each first lets
 * PatchProxy replace its answer.
 */
package com.sankuai.meituan.preloaded.channel;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BrandChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8743978064283798399L);
    }

    public static boolean isOppoFamily() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2577972)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2577972)).booleanValue();
        }
        try {
            String str = Build.BRAND;
            // This is a case-insensitive substring test, so brands such as "OnePlus" or "realme"
            // count as the OPPO family, as would any brand containing those words.
            if (str.toLowerCase().contains("oppo") || str.toLowerCase().contains("realme") || str.toLowerCase().contains("oneplus")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // A null Build.BRAND would throw NullPointerException on toLowerCase, and that or any
            // other exception ends here as false.
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isVivo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14462466)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14462466)).booleanValue();
        }
        try {
            // Substring match, so any brand containing "vivo" in any case counts.
            return Build.BRAND.toLowerCase().contains("vivo");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isXiaomi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8356071)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8356071)).booleanValue();
        }
        // Inlined manufacturer check, patchable on its own
        Object[] manufacturerArgs = {"Xiaomi"};
        ChangeQuickRedirect manufacturerRedirect = BrandChecker.changeQuickRedirect;
        // This compares MANUFACTURER, not BRAND, using whole-string case-insensitive equality, so
        // "XIAOMI" matches but a longer string containing it does not.
        return PatchProxy.isSupport(manufacturerArgs, null, manufacturerRedirect, 13675363) ? ((Boolean) PatchProxy.accessDispatch(manufacturerArgs, null, manufacturerRedirect, 13675363)).booleanValue() : Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    public static boolean isHonor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13308832)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13308832)).booleanValue();
        }
        // Calling equalsIgnoreCase on the literal means a null MANUFACTURER gives false instead of
        // throwing.
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3589870)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3589870)).booleanValue();
        } else if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && !"google".equalsIgnoreCase(Build.BRAND)) {
            return true;
        } else {
            return false;
        }
    }
}
