/*
 * Supplies a fixed URI scheme and host for the default app context; either value can be replaced
 * when a Robust patch is active for that method.
 */
package com.meituan.msi.defaultcontext;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DefaultAppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-509544023018313895L);
    }

    /**
     * Returns the constant "exampleapp" unless patched.
     */
    public final String getScheme() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4967318) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4967318) : "exampleapp";
    }

    public final String getHost() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14055482) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14055482) : "www.app.example";
    }
}
