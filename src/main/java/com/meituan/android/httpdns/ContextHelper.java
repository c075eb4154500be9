package com.meituan.android.httpdns;

import android.content.Context;

/**
 * The application context of the resolver.
 */
public final class ContextHelper {
    public final Context context;

    public ContextHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
