/*
 * Registers a schedulers hook so that RxJava's IO scheduler gets its threads from RxThreadFactory.
 * Each thread is a daemon, named with the prefix plus a per-factory counter. It wraps its task in
 * PriorityRunnable so that the work runs at background priority.
 */
package com.sankuai.kga.init.attach;

import android.app.Application;
import android.os.Process;

import com.meituan.android.aurora.BackgroundTask;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import rx.plugins.RxJavaPlugins;

public final class RxJavaTask extends BackgroundTask {
    @Override
    public final void execute(Application application) {
        RxJavaPlugins.getInstance().registerSchedulersHook(new IoSchedulersHook());
    }

    @Override
    public final boolean d() {
        return true;
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4072730483811513001L);
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The factory extends AtomicLong so it can serve as its own thread counter. Because
     * incrementAndGet numbers from 1, the first IO thread is MTRxIoScheduler-1.
     */
    public static class RxThreadFactory extends AtomicLong implements ThreadFactory {

        public static final long serialVersionUID = -4716064281369245852L;
        public String prefix;

        public RxThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = new Thread(new PriorityRunnable(runnable), prefix + incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }

    public RxJavaTask() {
        super("RxJavaTask");
    }
}
