package com.meituan.android.common.metricx.helpers;

/**
 * Wraps one foreground listener as a Runnable, so its onForeground callback can be scheduled
 * wherever a Runnable is accepted.
 */
public final class ForegroundCallbackRunnable implements Runnable {
    public final AppStatusMonitor.ForegroundListener2 listener;

    public ForegroundCallbackRunnable(AppStatusMonitor.ForegroundListener2 foregroundListener2) {
        listener = foregroundListener2;
    }

    @Override
    public final void run() {
        listener.onForeground();
    }
}
