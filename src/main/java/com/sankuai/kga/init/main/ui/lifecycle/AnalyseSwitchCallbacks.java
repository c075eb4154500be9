/*
 * Filters activity start and stop events by class name and passes those that get through to
 * d.a().b on start and to d.a().c on stop. isTrackableActivity is the only filter, and both
 * callbacks use it, so an activity passed on at start is also passed on at stop. Each method first
 * asks PatchProxy whether a replacement is registered in changeQuickRedirect. If one is, the
 * method returns the replacement's result and skips its own body.
 */
package com.sankuai.kga.init.main.ui.lifecycle;

import android.app.Activity;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.base.analyse.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AnalyseSwitchCallbacks extends ActivitySwitchCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4497686007121356675L);
    }

    // Payment and wallet pages are excluded from page analysis.
    public final boolean isTrackableActivity(Activity activity) {
        Object[] objArr = {activity};
        String str = "com.meituan.android.wallet";
        String str2 = "com.meituan.android.cashier";
        String str3 = "com.meituan.android.pay";
        String str4 = "com.meituan.android.paycommon";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13720992)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13720992)).booleanValue();
        }
        String name = activity != null ? activity.getClass().getName() : null;
        // A null activity gives a null name and so returns false. The check is a plain string
        // prefix test, not a package match. For example, a class whose name starts with the pay
        // prefix followed by "ment." also returns false.
        return (name == null || name.startsWith(str4) || name.startsWith(str3) || name.startsWith(str) || name.startsWith(str2)) ? false : true;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Object[] objArr = {activity};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9408578)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9408578);
        } else if (isTrackableActivity(activity)) {
            d.a().b(activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Object[] objArr = {activity};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1030481)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1030481);
        } else if (isTrackableActivity(activity)) {
            d.a().c(activity);
        }
    }
}
