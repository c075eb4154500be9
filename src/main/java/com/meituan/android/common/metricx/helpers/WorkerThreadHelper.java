/*
 * Starts one looper thread named metricx-worker on the first getInstance call, and posts tasks to
 * it through a Handler, so they run one at a time in posting order.
 */
package com.meituan.android.common.metricx.helpers;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One looper thread for metricx work that needs a Looper (Choreographer callbacks and the like).
 */
public final class WorkerThreadHelper {
    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile WorkerThreadHelper instance;
    private final Handler handler;

    private WorkerThreadHelper() {
        HandlerThread thread = new HandlerThread("metricx-worker");
        thread.start();
        // getLooper blocks until the started thread has prepared its looper, so the handler is
        // usable once the constructor returns.
        handler = new Handler(thread.getLooper());
    }

    public static WorkerThreadHelper getInstance() {
        if (instance == null) {
            synchronized (WorkerThreadHelper.class) {
                if (instance == null) {
                    instance = new WorkerThreadHelper();
                }
            }
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
