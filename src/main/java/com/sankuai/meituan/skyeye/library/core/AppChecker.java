/*
 * Tells whether the running process belongs to the app with package name "com.sankuai.meituan",
 * unless a registered hot patch supplies the answer instead.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6911695154212595518L);
    }

    public static boolean isMainApp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16650597)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16650597)).booleanValue();
        }
        // A null Application counts as not the main app, so the package-name check never runs on a
        // null object.
        if (com.meituan.android.singleton.ApplicationHolder.getApplication() == null || !TextUtils.equals("com.sankuai.meituan", com.meituan.android.singleton.ApplicationHolder.getApplication().getPackageName())) {
            return false;
        }
        return true;
    }
}
