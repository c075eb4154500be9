/*
 * Keeps the process's Application in a volatile static, so any thread sees it once it is assigned;
 * it is null until then.
 */
package com.meituan.android.singleton;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

public final class ApplicationHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile Application application;

    public static Application getApplication() {
        return application;
    }
}
