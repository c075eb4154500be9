/*
 * Wraps a Looper and a Handler on it as a message queue. mainThread uses the existing main Looper;
 * newBackgroundThread starts a HandlerThread of its own. Work runs in post order on that looper's
 * thread, and quit ends background loopers only.
 */
package com.meituan.msc.jse.bridge.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A MessageQueueThread over a Looper: the main one, or a new HandlerThread.
 */
public final class MessageQueueThreadImpl implements MessageQueueThread {
    private final Looper looper;
    private final Handler handler;

    private MessageQueueThreadImpl(Looper looper) {
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    public static MessageQueueThreadImpl mainThread() {
        return new MessageQueueThreadImpl(Looper.getMainLooper());
    }

    public static MessageQueueThreadImpl newBackgroundThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread is started first because HandlerThread.getLooper waits for the started thread
        // to prepare its looper and returns null if it was never started.
        thread.start();
        return new MessageQueueThreadImpl(thread.getLooper());
    }

    @Override
    public void runOnQueue(Runnable runnable) {
        // The runnable is always queued behind earlier posts, even when called from this queue's
        // own thread.
        handler.post(runnable);
    }

    @Override
    public boolean isOnThread() {
        return looper.getThread() == Thread.currentThread();
    }

    @Override
    public Looper getLooper() {
        return looper;
    }

    public void quit() {
        // The main looper cannot be quit, so quit on a main-thread queue does nothing. quitSafely
        // runs messages already due and drops those scheduled later.
        if (looper != Looper.getMainLooper()) {
            looper.quitSafely();
        }
    }
}
