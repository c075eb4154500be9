/*
 * Keeps one application-level Context in a static field that csslib code reads through getContext.
 * setContext stores context.getApplicationContext() rather than the argument itself, and
 * getContext returns null until setContext has run. Passing null to setContext throws
 * NullPointerException.
 */
package com.meituan.android.msc.csslib;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CssLibContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(4605378105816206937L);
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(final Context context) {
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.msc.csslib.CssLibContextHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9731592)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9731592);
            return;
        }
        CssLibContextHolder.context = context.getApplicationContext();
    }

    public static Context context;
}
