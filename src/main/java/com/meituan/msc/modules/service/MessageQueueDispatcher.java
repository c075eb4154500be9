/*
 * Holds the JS, native-module and UI message queue threads taken from a ReactQueueConfiguration
 * and routes Runnables onto them. Each run* method runs the task at once, synchronously, when the
 * caller is already on that queue's thread, and otherwise enqueues it. The post* methods always
 * enqueue, so the task runs later even when called from the target thread.
 */
package com.meituan.msc.modules.service;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;

public final class MessageQueueDispatcher {
    static {
        // Reports this class's id to PaladinReporter once, when the class is loaded.
        PaladinReporter.reportId(-1548236430383546860L);
    }

    public MessageQueueThread jsQueue;                             // js执行队列
    public MessageQueueThread uiQueue;                             // native ui队列
    public MessageQueueThread nativeModulesQueue;                  // Native模块队列

    /**
     * The dispatch methods call these fields without null checks, so the configuration must supply
     * all three queue threads.
     */
    public MessageQueueDispatcher(ReactQueueConfiguration queueConfig) {
        uiQueue = queueConfig.getUIQueueThread();
        jsQueue = queueConfig.getJSQueueThread();
        nativeModulesQueue = queueConfig.getNativeModulesQueueThread();
    }

    /************** 分发消息到 JS Queue ******************/
    public final void runOnJsQueue(Runnable runnable) {
        // Running inline returns only after the task has finished, unlike postToJsQueue, and
        // avoids queuing behind the caller's own current task.
        if(jsQueue.isOnThread()) runnable.run(); // 已经在 jsQueue 中，无需 dispatch
        else jsQueue.runOnQueue(runnable);
    }

    public final boolean isOnJsThread() {
        return jsQueue.isOnThread(); // 是否运行在 js 线程执行队列中
    }

    /**
     * Always enqueues, so the runnable runs after the current task even when the caller is already
     * on the JS thread.
     */
    public final void postToJsQueue(Runnable runnable) {
        jsQueue.runOnQueue(runnable);
    }

    /*************** 分发消息到 Native Queue *******************/
    public final void runOnNativeQueue(Runnable runnable) {
        if(nativeModulesQueue.isOnThread()) runnable.run();
        else nativeModulesQueue.runOnQueue(runnable);
    }

    public final void postToNativeQueue(Runnable runnable) {
        nativeModulesQueue.runOnQueue(runnable);
    }

    /***************** 分发消息到 UI Queue *******************/
    public final void runOnUiQueue(Runnable runnable) {
        if(uiQueue.isOnThread()) runnable.run();
        else uiQueue.runOnQueue(runnable);
    }
}
