package com.meituan.msc.jse.bridge.queue;

import android.os.Looper;

/**
 * A thread with a message queue that runs posted work in order.
 */
public interface MessageQueueThread {
    void runOnQueue(Runnable runnable);

    boolean isOnThread();

    Looper getLooper();
}
