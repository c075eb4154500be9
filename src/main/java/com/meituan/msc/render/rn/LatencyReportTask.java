/*
 * Runnable that reports one event's latency by sending the captured event time, the uptime at run
 * time and the renderer's common reporter tags to the respond dispatcher.
 */
package com.meituan.msc.render.rn;

import android.os.SystemClock;

import com.meituan.metrics.laggy.respond.RespondDispatcher;

import java.util.Map;

public final class LatencyReportTask implements Runnable {
    public final MPRenderer renderer;
    public final long eventTime;

    @Override
    public final void run() {
        // Uptime is read when the task runs, not when it is built, so any wait in the queue counts
        // toward the reported span.
        long now = SystemClock.uptimeMillis();

        Map<String, Object> node = renderer.getReporter().getCommonTags();

        RespondDispatcher.getInstance().dispatchEventReport(eventTime, now, node);
    }

    public LatencyReportTask(MPRenderer renderer, long eventTime) {
        this.renderer = renderer;
        this.eventTime = eventTime;
    }
}
