package com.meituan.msc.jse.bridge.queue;

/**
 * The three queues of a runtime: UI (main thread), JS and native modules.
 */
public final class ReactQueueConfiguration {
    private final MessageQueueThread uiQueue;
    private final MessageQueueThread jsQueue;
    private final MessageQueueThread nativeModulesQueue;

    public ReactQueueConfiguration(MessageQueueThread uiQueue, MessageQueueThread jsQueue, MessageQueueThread nativeModulesQueue) {
        this.uiQueue = uiQueue;
        this.jsQueue = jsQueue;
        this.nativeModulesQueue = nativeModulesQueue;
    }

    /** UI on the main thread, JS and native modules each on a background thread of their own. */
    public static ReactQueueConfiguration create(String name) {
        return new ReactQueueConfiguration(MessageQueueThreadImpl.mainThread(),
                MessageQueueThreadImpl.newBackgroundThread(name + "-js"),
                MessageQueueThreadImpl.newBackgroundThread(name + "-native"));
    }

    /** Ends the background queues (the UI queue is the main thread and stays). */
    public void destroy() {
        for (MessageQueueThread queue : new MessageQueueThread[]{jsQueue, nativeModulesQueue}) {
            if (queue.getLooper() != android.os.Looper.getMainLooper()) {
                queue.getLooper().quitSafely();
            }
        }
    }

    public MessageQueueThread getUIQueueThread() {
        return uiQueue;
    }

    public MessageQueueThread getJSQueueThread() {
        return jsQueue;
    }

    public MessageQueueThread getNativeModulesQueueThread() {
        return nativeModulesQueue;
    }
}
