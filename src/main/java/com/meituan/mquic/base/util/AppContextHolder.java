/*
 * Keeps one application Context for the whole process. init stores the application context of the
 * first context it is given, and later calls leave the stored value unchanged.
 */
package com.meituan.mquic.base.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5918728634197769614L);
    }

    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8942111)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8942111);
        } else if (appContext == null) {
            // Only the first call stores a value. Storing getApplicationContext() keeps the static
            // field from referring to whatever Activity or Service the caller passed in.
            appContext = context.getApplicationContext();
        }
    }
}
