/*
 * Background task that, on each run, queues a CrashCountResetRunnable to fire 3000 ms later on a
 * one-thread scheduler from Jarvis, then shuts that scheduler down.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 只做一件事：打开应用 3s 后，重置崩溃计数
 */
public final class DelayAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4730505090073892596L);
    }

    /**
     * One-thread pool named "Aurora-Delay"; because it is shut down after each schedule call, the
     * next run replaces it.
     */
    public ScheduledExecutorService scheduler;

    public DelayAsyncTask() {
        super("DelayAsyncTask");
        Object[] objArr = {"DelayAsyncTask"};
        ChangeQuickRedirect changeQuickRedirect = DelayAsyncTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1802005)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1802005);
        }
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = DelayAsyncTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4967746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4967746);
            return;
        }
        // The scheduler is created when needed and shut down once the reset is queued; the queued
        // reset still runs. Every run still schedules one more reset on its single thread.
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Jarvis.newScheduledThreadPool("Aurora-Delay", 1);
        }
        // The stored count stays as it was for 3000 ms after this call.
        scheduler.schedule(new CrashCountResetRunnable(), 3000L, TimeUnit.MILLISECONDS);
        // shutdown blocks new submissions. Without the null-or-shutdown check above, a later
        // execute would get a RejectedExecutionException from schedule.
        scheduler.shutdown();
    }
}
