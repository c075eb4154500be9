/*
 * Runs tasks one at a time, in posting order, on a single lazily started looper thread shared by
 * the SDK; the constructor starts the thread and binds the handler, so it lives for the process.
 */
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The location SDK's background looper thread.
 */
public final class BackgroundExecutor {
    private static volatile BackgroundExecutor instance;
    private final HandlerThread thread;
    private final Handler handler;

    private BackgroundExecutor() {
        thread = new HandlerThread("locate-background");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }

    public boolean post(Runnable task) {
        // Unlike execute, reports whether the handler accepted the task; false once the looper has
        // quit.
        return handler.post(task);
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
