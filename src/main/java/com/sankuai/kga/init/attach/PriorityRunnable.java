package com.sankuai.kga.init.attach;

import android.os.Process;

/**
 * Runs the wrapped task with the thread lowered to background priority.
 */
public final class PriorityRunnable implements Runnable {

    private final Runnable runnable;

    public PriorityRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // Applies to the pool thread itself, since it runs inside it, and is never restored
        // afterwards.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
