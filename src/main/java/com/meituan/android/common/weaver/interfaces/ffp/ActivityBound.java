package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;

/** An event that belongs to one activity, named by its key. */
public interface ActivityBound {
    @NonNull
    String getActivityKey();
}
