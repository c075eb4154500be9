/*
 * Reports monitoring data for PassportManager's shared context, then starts MonitorService with
 * that same context.
 */
package com.meituan.passport;

import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.service.MonitorService;

public final class MonitorRunnable implements Runnable {
    @Override
    public final void run() {
        MonitorReporter.report(PassportManager.context);
        MonitorService.getInstance().start(PassportManager.context);
    }
}
