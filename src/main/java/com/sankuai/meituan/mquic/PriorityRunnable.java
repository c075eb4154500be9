package com.sankuai.meituan.mquic;

import android.os.Process;

public final class PriorityRunnable implements Runnable {
    public final Runnable task;

    @Override
    public final void run() {
        // Raises the running thread above the default priority before the task.
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        this.task.run();
    }

    public PriorityRunnable(Runnable runnable) {
        this.task = runnable;
    }
}
