package com.dianping.util;

import android.content.Context;

/** Screen size helper. */
public final class e {
    private e() {
    }

    /** The screen width in pixels (0 without a context). */
    public static int a(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
