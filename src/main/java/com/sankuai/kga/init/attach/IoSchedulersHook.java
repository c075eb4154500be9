package com.sankuai.kga.init.attach;

import rx.Scheduler;
import rx.internal.schedulers.CachedThreadScheduler;
import rx.plugins.RxJavaSchedulersHook;

/**
 * Replaces the IO scheduler with one whose worker threads run at background priority.
 */
public final class IoSchedulersHook extends RxJavaSchedulersHook {
    @Override
    public final Scheduler getIOScheduler() {
        // Each call builds a new scheduler with its own factory, so thread numbering starts again
        // at 1.
        return new CachedThreadScheduler(new RxJavaTask.RxThreadFactory("MTRxIoScheduler-"));
    }
}
