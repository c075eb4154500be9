/*
 * Ties a page's custom first-screen tags to one activity. The key is built once, at construction,
 * from the activity's class name and identity hash, so every event from the same activity instance
 * carries the same key.
 */
package com.meituan.android.common.weaver.impl.ffp;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.ffp.ActivityBound;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;

/**
 * Custom tags bound to the activity that shows the page.
 */
public class ActivityFfpEvent extends FfpEvent implements ActivityBound {
    public final String activityKey;

    public ActivityFfpEvent(@Nullable String pageName, @NonNull Activity activity) {
        super(pageName);
        this.activityKey = ViewUtils.activityToString(activity);
    }

    @NonNull
    @Override
    public String getActivityKey() {
        return activityKey;
    }
}
