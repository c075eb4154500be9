package com.meituan.msc.modules.service;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Starts a runtime's service layer on its task queue. A retry runs through the queue:
 * FaceCallbackRunnable kind 5 runs FaceRetryRunnable kind 4, which posts the start task.
 */
public class ServiceInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The thread the service layer is set up on. */
    public static final class TaskQueue {
        private final Handler handler;

        public TaskQueue(Looper looper) {
            handler = new Handler(looper);
        }

        /** Runs at once when already on the queue's thread, else posts. */
        public void runTask(Runnable task) {
            if (Looper.myLooper() == handler.getLooper()) {
                task.run();
            } else {
                handler.post(task);
            }
        }

        public void postTask(Runnable task) {
            handler.post(task);
        }
    }

    public final TaskQueue taskQueue;
    private final Runnable startAction;

    public ServiceInitializer(TaskQueue taskQueue, Runnable startAction) {
        this.taskQueue = taskQueue;
        this.startAction = startAction;
    }

    public void start() {
        startAction.run();
    }
}
