// Small working replacement for the platform analytics SDK (outside SDK): page tracking; keeps
// the activity on screen (no analytics server here).
package com.meituan.android.base.analyse;

import android.app.Activity;

public final class d {
    private static final d instance = new d();
    private volatile String currentPage;

    public static d a() {
        return instance;
    }

    /** Page started. */
    public void b(Activity activity) {
        currentPage = activity == null ? null : activity.getClass().getName();
    }

    /** Page stopped. */
    public void c(Activity activity) {
        if (activity != null && activity.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }

    public String currentPage() {
        return currentPage;
    }
}
