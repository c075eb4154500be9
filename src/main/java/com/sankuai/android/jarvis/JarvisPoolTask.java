package com.sankuai.android.jarvis;

import android.os.Process;

/**
 * A task of a JarvisThreadPoolProxy on the shared executor: it runs at the pool's priority, and
 * when it ends the pool's drainer moves the next queued task on.
 */
public final class JarvisPoolTask implements Runnable {
    private final Runnable task;
    private final String poolName;
    private final JarvisThreadPoolProxy.TaskQueueDrainer drainer;
    private final JarvisThreadPriority priority;

    public JarvisPoolTask(Runnable task, String poolName, JarvisThreadPoolProxy.TaskQueueDrainer drainer, JarvisThreadPriority priority) {
        this.task = task;
        this.poolName = poolName;
        this.drainer = drainer;
        this.priority = priority;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(poolName);
        if (priority != null) {
            Process.setThreadPriority(priority.getThreadPriority());
        }
        Jarvis.RunnableListener listener = JarvisManager.getInstance().runnableListener;
        if (listener != null) {
            listener.onRun();
        }
        try {
            task.run();
        } finally {
            if (priority != null) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            }
            thread.setName(oldName);
            drainer.drainQueue();
        }
    }
}
