/*
 * Supplies UXActivityDelegate as the delegate of the web view activity, after checking that
 * UXKNBInit has an instance.
 */
package com.sankuai.kga.knb;

import android.app.Activity;
import android.support.v7.app.ActionBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.base.AbsActivityDelegate;
import com.sankuai.meituan.android.knb.base.BaseKNBWebViewActivity;

import java.util.Objects;

public final class UXKNBWebViewActivity extends BaseKNBWebViewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8059601438655083704L);
    }

    @Override
    public final AbsActivityDelegate getActivityDelegate(Activity activity, ActionBar actionBar) {
        Object[] objArr = {activity, actionBar};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14056477)) {
            return (AbsActivityDelegate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14056477);
        }
        // Throws NullPointerException when UXKNBInit.getInstance() returns null, so no delegate is
        // built before that instance exists. The returned value itself is not used.
        Objects.requireNonNull(UXKNBInit.getInstance());
        return new UXActivityDelegate(activity, actionBar);
    }
}
