/*
 * Answers whether QQ, WeChat or any named package is installed on the device. The two app-specific
 * checks first ask ShareChannelUtil whether that share channel is enabled. If it is not, they
 * return false without querying the package manager. Otherwise they pass the app's package name to
 * isAppInstalled, which asks the PackageManager for the package and treats NameNotFoundException
 * as not installed.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppInstallUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2028016285037749610L);
    }

    /**
     * 判断QQ是否安装
     *
     * @param context 上下文对象{@link Context}
     * @return 已安装QQ true;否则false
     */
    public static boolean isQQInstalled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 723248)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 723248);
        }
        // A disabled channel reads as not installed even when the app is present.
        if (com.sankuai.android.share.common.util.ShareChannelUtil.isQQEnabled(context)) {
            return isAppInstalled(context, "com.tencent.mobileqq");
        }
        return false;
    }

    /**
     * 判断微信是否安装
     *
     * @param context 上下文对象{@link Context}
     * @return 已安装微信 true;否则false
     */
    public static boolean isWeChatInstalled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3000523)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3000523);
        }
        if (com.sankuai.android.share.common.util.ShareChannelUtil.isWeChatEnabled(context)) {
            return isAppInstalled(context, "com.tencent.mm");
        }
        return false;
    }

    /**
     * 判断app是否已安装
     *
     * @param context   上下文对象{@link Context}
     * @param packageName 包名
     * @return 已安装 true;否则false
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        Object[] objArr = {context, packageName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10074346)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10074346);
        }
        // A null or empty name returns false before the package manager is queried.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 requests only basic package info; finding the package is enough, so the
            // returned object is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            // Only the installed case is logged; a missing package returns false without a log
            // line.
            ShareLogger.log("调用分享--isAppInstall，" + packageName + " 已安装");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught; any other exception from getPackageManager or
            // getPackageInfo reaches the caller.
            return false;
        }
    }
}
