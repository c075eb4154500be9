/*
 * Wraps one background listener as a Runnable, so its onBackground callback can be scheduled
 * wherever a Runnable is accepted.
 */
package com.meituan.android.common.metricx.helpers;

public final class BackgroundCallbackRunnable implements Runnable {
    public final AppStatusMonitor.BackgroundListener listener;

    public BackgroundCallbackRunnable(AppStatusMonitor.BackgroundListener backgroundListener) {
        listener = backgroundListener;
    }

    @Override
    public final void run() {
        listener.onBackground();
    }
}
