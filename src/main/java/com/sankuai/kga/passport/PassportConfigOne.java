/*
 * Supplies fixed passport operator settings by overriding OperatorHook: operator type "1", the
 * default passport app icon, and constant app key and app id strings. Each getter first lets an
 * installed Robust patch supply the value and returns its literal only when PatchProxy.isSupport
 * finds no patch. Nothing is stored, so every call stands alone.
 */
package com.sankuai.kga.passport;

import com.meituan.passport.plugins.OperatorHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class PassportConfigOne extends OperatorHook {
    /**
     * Read by every getter below; a patch reachable through this field overrides the literal that
     * getter would otherwise return.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4225854929484094655L);
    }

    public PassportConfigOne() {
    }

    @Override
    public final String getOperatorType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The patched result is cast to String, so a patch must return a String or this cast
        // throws ClassCastException.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3283628) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3283628) : "1";
    }

    @Override
    public final int getAppIcon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The patched value is unboxed from Integer; a patch returning null would throw
        // NullPointerException here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14772478) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14772478)).intValue() : R.drawable.passport_default_app_icon;
    }

    @Override
    public final String getAppKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returned unchanged on every unpatched call; nothing here reads it from resources or
        // configuration.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16542925) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16542925) : "YOUR_APP_SECRET";
    }

    @Override
    public final String getAppId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6659338) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6659338) : "YOUR_APP_ID";
    }
}
