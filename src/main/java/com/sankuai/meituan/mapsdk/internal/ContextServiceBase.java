package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

/**
 * Base of the map services that need the application context.
 */
public abstract class ContextServiceBase {
    public final Context context;

    public ContextServiceBase(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
