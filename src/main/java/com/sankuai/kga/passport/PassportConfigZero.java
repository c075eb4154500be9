/*
 * Supplies fixed passport operator settings by overriding OperatorHook: operator type "0", the
 * default passport app icon, and constant app key and app id strings. Each getter asks PatchProxy
 * whether a Robust patch covers it and uses the patch's value if so. Otherwise it returns the
 * literal, with no state kept between calls.
 */
package com.sankuai.kga.passport;

import com.meituan.passport.plugins.OperatorHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class PassportConfigZero extends OperatorHook {
    /**
     * Shared by all four getters; each uses a different method id, so a patch can replace one
     * getter without touching the others.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5981692007286751525L);
    }

    public PassportConfigZero() {
    }

    @Override
    public final String getOperatorType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The dispatched value is cast to String, so a patch returning another type fails here
        // with ClassCastException.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9129304) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9129304) : "0";
    }

    @Override
    public final int getAppIcon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unboxing the patched Integer means a null result throws NullPointerException instead of
        // giving the default icon.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7337001) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7337001)).intValue() : R.drawable.passport_default_app_icon;
    }

    @Override
    public final String getAppKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4729844) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4729844) : "YOUR_APP_SECRET";
    }

    @Override
    public final String getAppId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15089312) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15089312) : "YOUR_APP_ID";
    }
}
