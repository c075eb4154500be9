/*
 * Supplies fixed passport operator settings by overriding OperatorHook: operator type "2", the
 * default passport app icon, and constant app key and app id strings. Apart from the type, the
 * values match the other operator configs in this package. Each getter defers to an installed
 * Robust patch and otherwise returns its literal.
 */
package com.sankuai.kga.passport;

import com.meituan.passport.plugins.OperatorHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class PassportConfigTwo extends OperatorHook {
    /**
     * Consulted by each getter through PatchProxy.isSupport; while no patch is found there, the
     * literals below are returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2037816128245257936L);
    }

    public PassportConfigTwo() {
    }

    @Override
    public final String getOperatorType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch here must return a String, since the dispatched result is cast without a check.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 504668) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 504668) : "2";
    }

    @Override
    public final int getAppIcon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unboxed from Integer, so a patch returning null would throw NullPointerException rather
        // than fall back to the default icon.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12271343) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12271343)).intValue() : R.drawable.passport_default_app_icon;
    }

    @Override
    public final String getAppKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3131592) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3131592) : "YOUR_APP_SECRET";
    }

    @Override
    public final String getAppId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same literal on every unpatched call, with no lookup or caching involved.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9862889) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9862889) : "YOUR_APP_ID";
    }
}
