// Plain stand-in for the Robust hot-fix SDK (outside SDK, a patch host): no patch server and no
// patch loading here; prepare/init only keep their arguments.
package com.meituan.robust.assistant.report;

import android.content.Context;

public final class Robust {
    private static volatile Context context;
    private static volatile RobustParamsProvider provider;

    private Robust() {
    }

    public static void prepare(Context ctx) {
        context = ctx;
    }

    public static void init(Context ctx, RobustParamsProvider params) {
        context = ctx;
        provider = params;
    }
}
