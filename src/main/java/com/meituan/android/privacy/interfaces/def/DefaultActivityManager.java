/*
 * Adapts the system ActivityManager to MtActivityManager. Running-service queries always come back
 * as a list: a missing manager, a null result or a permission refusal all become an empty list.
 */
package com.meituan.android.privacy.interfaces.def;

import android.app.ActivityManager;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MtActivityManager;

import java.util.Collections;
import java.util.List;

/**
 * Default MtActivityManager over the system ActivityManager.
 */
public final class DefaultActivityManager implements MtActivityManager {
    public final ActivityManager activityManager;
    public final String bid;

    public DefaultActivityManager(Context context, String bid) {
        // A null context leaves the manager null, so getRunningServices skips the platform call
        // and falls through to the empty list.
        this.activityManager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.bid = bid;
    }

    @Override
    public List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
        List<ActivityManager.RunningServiceInfo> services = null;
        if (activityManager != null) {
            try {
                services = activityManager.getRunningServices(maxNum);
            } catch (SecurityException ignored) {
            }
        }
        // This covers both a null platform return and a caught SecurityException, so callers get
        // an immutable empty list rather than null.
        return services == null ? Collections.<ActivityManager.RunningServiceInfo>emptyList() : services;
    }
}
