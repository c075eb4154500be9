/*
 * Task that initialises ServiceLoaderManager with a ServiceLoaderErrorHandler for failures. Unlike
 * the other tasks here, it extends Task instead of BackgroundTask. Its run() lifts the thread to
 * foreground priority for the base run.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;
import android.os.Process;

public final class ServiceLoaderAsyncTask extends com.meituan.android.aurora.Task {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6369160835795682003L);
    }

    public ServiceLoaderAsyncTask() {
        super("ServiceLoaderAsyncTask");
    }

    @Override
    public void execute(Application application) {
        com.sankuai.meituan.serviceloader.ServiceLoaderManager.init(application, new ServiceLoaderErrorHandler());
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        super.run();
        // The thread is set to default priority, not the level it held before, so a thread that
        // started at another level ends at default.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }
}
