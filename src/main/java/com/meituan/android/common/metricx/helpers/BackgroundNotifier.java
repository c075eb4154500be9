/*
 * Runnable that notifies every background listener registered on the owning AppStatusMonitor,
 * emitting a trace marker and log line before the loop.
 */
package com.meituan.android.common.metricx.helpers;

import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.android.common.metricx.utils.TraceUtil;

public final class BackgroundNotifier implements Runnable {
    public final AppStatusMonitor owner;

    @Override
    public final void run() {
        TraceUtil.trace("onBackground");
        Logger.log("Metricx", "notifyPostAsyncBg");
        for (AppStatusMonitor.BackgroundListener listener : owner.backgroundListeners) {
            // A listener that throws is logged and skipped, so one failure never stops the
            // remaining listeners from being called.
            try {
                listener.onBackground();
            } catch (Throwable e) {
                Logger.logError("Metricx", "notifyPostAsyncBg failed: " + e.getMessage(), e);
            }
        }
    }

    public BackgroundNotifier(AppStatusMonitor appStatusMonitor) {
        owner = appStatusMonitor;
    }
}
