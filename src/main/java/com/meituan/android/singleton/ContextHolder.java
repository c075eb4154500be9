/*
 * Holds a process-wide Context in a volatile static. Other holders build their singletons from it,
 * and readers get null until it is assigned.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public final class ContextHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile Context context;

    public static Context getContext() {
        return context;
    }
}
