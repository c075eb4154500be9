package com.dianping.monitor;

import android.content.Context;

/**
 * App facts for metric tags.
 */
public final class h {

    private h() {
    }

    /** The app's version name, "" when unknown. */
    public static String k(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
