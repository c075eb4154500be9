// Plain stand-in for the launcher-badge SDK (outside SDK): launcher badges are a device feature
// that this host lacks, so init only keeps its arguments.
package com.meituan.android.common.badge;

import android.app.Application;

public final class b {
    private static volatile f context;
    private static volatile j options;

    private b() {
    }

    public static void g(Application application, f badgeContext, j badgeOptions) {
        context = badgeContext;
        options = badgeOptions;
    }
}
