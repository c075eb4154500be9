package com.dianping.monitor;

import android.content.Context;

import com.dianping.networklog.AppInfoUtils;

/**
 * App facts for metric tags.
 */
public final class h {

    private h() {
    }

    /** The app's version name, "" when unknown. */
    public static String k(Context context) {
        return AppInfoUtils.getAppVersion(context);
    }
}
