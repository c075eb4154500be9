/*
 * Started once through start, it marks each switch in the state file: going to background sets
 * LAST_IN_BG to 1 and stamps LAST_BG_TIME; coming to foreground clears the flag and counts the
 * switch in BG_TO_FG_CNT. Each change is flushed at once, so the next launch's exit check can read
 * it.
 */
package com.meituan.metrics.common;

import com.meituan.android.common.metricx.helpers.AppStatusMonitor;

/**
 * Writes the app's foreground/background switches to the state file.
 */
public final class StateTracker implements AppStatusMonitor.ForegroundListener {
    private static final StateTracker INSTANCE = new StateTracker();
    private boolean started;

    public static StateTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        AppStatusMonitor.getInstance().addForegroundListener(this, false);
    }

    @Override
    public void onForeground() {
        BackgroundStateManager.StateStore store = BackgroundStateManager.INSTANCE.getStateStore();
        // The count builds on the stored value: a stored 2 becomes 3.
        store.put3(StateKey.LAST_IN_BG, 0)
                .put3(StateKey.BG_TO_FG_CNT, store.getLong(StateKey.BG_TO_FG_CNT, 0) + 1);
        store.flush();
    }

    @Override
    public void onBackground() {
        BackgroundStateManager.StateStore store = BackgroundStateManager.INSTANCE.getStateStore();
        store.put3(StateKey.LAST_IN_BG, 1).put3(StateKey.LAST_BG_TIME, System.currentTimeMillis());
        store.flush();
    }
}
