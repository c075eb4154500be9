// Small working replacement for the map foundation's context holder (outside SDK, no files in the
// tree): the application context that DataCollector.init was given.
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
