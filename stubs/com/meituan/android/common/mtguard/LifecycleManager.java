// Plain stand-in for the MTGuard security SDK (outside SDK): activity tracking registration.
package com.meituan.android.common.mtguard;

import android.app.Application;

public final class LifecycleManager {
    private static volatile Application application;

    private LifecycleManager() {
    }

    public static void register(Application app) {
        application = app;
    }
}
