package com.meituan.android.common.metricx.helpers;

import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.android.common.metricx.utils.TraceUtil;

/**
 * Runnable that notifies every foreground listener registered on the owning AppStatusMonitor,
 * emitting a trace marker and log line before the loop.
 */
public final class ForegroundNotifier implements Runnable {
    public final AppStatusMonitor owner;

    @Override
    public final void run() {
        TraceUtil.trace("onForeground");
        Logger.log("Metricx", "notifyAsyncForeground");
        for (AppStatusMonitor.ForegroundListener2 listener : owner.foregroundListeners) {
            // A listener that throws is logged with its exception and skipped, so the later
            // listeners are still notified.
            try {
                listener.onForeground();
            } catch (Throwable e) {
                Logger.logError("Metricx", "notifyAsyncForeground failed: " + e.getMessage(), e);
            }
        }
    }

    public ForegroundNotifier(AppStatusMonitor appStatusMonitor) {
        owner = appStatusMonitor;
    }
}
