// Stand-in for the outside image-loading helper SDK (com.meituan.android.picassohelper).
// The image views here load their pictures themselves, so setting up the helper only records the
// application context.
package com.meituan.android.picassohelper;

import android.content.Context;

public final class PicassoWrapper {
    private static volatile Context appContext;

    private PicassoWrapper() {
    }

    public static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
