/*
 * Runs background work for the reporting code on one executor obtained from Jarvis, with threads
 * named by threadFactory. The holder class builds the singleton on the first getInstance call.
 * ReportCache submits both its report tasks and its background drains through execute.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExecutorService executor;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5455889913562351128L);
    }

    /**
     * Threads are numbered from 1 upward, giving "Skyeye Runnable #1", then "Skyeye Runnable #2";
     * getAndIncrement keeps the numbers unique when threads are created concurrently.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "Skyeye Runnable #" + this.threadCounter.getAndIncrement());
        }
    };

    public WorkExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3921179)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3921179);
            return;
        }
        executor = Jarvis.newSingleThreadExecutor("Skyeye-CacheWorkHandler", threadFactory);
    }

    public static final class ExecutorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static WorkExecutor instance = new WorkExecutor();
    }

    public static WorkExecutor getInstance() {
        return ExecutorHolder.instance;
    }

    public final void execute(final Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 6257534)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 6257534);
            return;
        }
        try {
            // An exception such as RejectedExecutionException is caught below, so the caller never
            // sees it and the task does not run.
            executor.execute(task);
        } catch (Exception e) {

        }
    }

}
