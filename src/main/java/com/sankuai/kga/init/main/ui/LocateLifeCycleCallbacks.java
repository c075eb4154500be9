/*
 * Forwards app-level foreground and background switches to LocationUtils and keeps no per-activity
 * state.
 */
package com.sankuai.kga.init.main.ui;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.common.locate.util.LocationUtils;

public final class LocateLifeCycleCallbacks extends ActivitySwitchCallbacks {

    @Override
    public final void onForeground() {
        LocationUtils.onAppForeground();
    }

    @Override
    public final void onBackground() {
        LocationUtils.onAppBackground();
    }
}
