/*
 * Background task that passes the application and a new SnifferConfig to e.b. It runs that call at
 * foreground thread priority and then sets the priority to default.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;
import android.os.Process;

public final class SnifferAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2736370546227409816L);
    }

    public SnifferAsyncTask() {
        super("SnifferAsyncTask");
    }

    @Override
    public void execute(Application application) {
        // SnifferConfig reads the address-controller and user-manager singletons in its
        // constructor, so they are fetched here on this task's thread.
        com.meituan.android.common.sniffer.e.b(application, new SnifferConfig());
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }
}
