package com.dianping.monitor;

import android.content.Context;

import com.dianping.networklog.AppInfoUtils;

/**
 * App facts for metric tags.
 */
public final class AppInfoHelper {

    private AppInfoHelper() {
    }

    /** The app's version name, "" when unknown. */
    public static String getAppVersion(Context context) {
        return AppInfoUtils.getAppVersion(context);
    }
}
