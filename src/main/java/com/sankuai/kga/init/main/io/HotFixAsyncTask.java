/*
 * Background startup task that calls Robust.prepare with the application. Its run() raises the
 * thread to foreground priority around the base run and then sets it to default; d() returns true.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;
import android.os.Process;

import com.meituan.robust.assistant.report.Robust;

public final class HotFixAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6677191505226587150L);
    }

    public HotFixAsyncTask() {
        super("HotFixAsyncTask", 1000);
    }

    @Override
    public void execute(Application application) {
        Robust.prepare(application);
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        super.run();
        // The reset is not in a finally block, so it is skipped if super.run() throws.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }
}
