package com.sankuai.meituan.mquic;

import android.os.Process;

public final class PriorityRunnable implements Runnable {
    public final Runnable task;

    @Override
    public final void run() {
        // Raises the running thread above default priority 0 before the task.
        Process.setThreadPriority(-2);
        this.task.run();
    }

    public PriorityRunnable(Runnable runnable) {
        this.task = runnable;
    }
}
