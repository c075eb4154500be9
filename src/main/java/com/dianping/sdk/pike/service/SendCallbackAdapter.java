/*
 * Wraps a queued send's own callback. On either outcome it first finishes the task in its
 * SendQueue, then posts the result to the caller's callback on the main thread.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCallback;

public final class SendCallbackAdapter implements PikeCallback {
    private final SendQueue queue;
    private final SendQueue.SendTask task;

    public SendCallbackAdapter(SendQueue queue, SendQueue.SendTask task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public final void onSuccess(String msg) {
        SendQueue.finishTask(this.queue, this.task);
        MainThreadExecutor.getInstance().postSuccess(this.task.callback, msg);
    }

    @Override
    public final void onFailed(int code, String msg) {
        // Failure takes the same path as success; only the posted result differs.
        SendQueue.finishTask(this.queue, this.task);
        MainThreadExecutor.getInstance().postFailure(this.task.callback, code, msg);
    }
}
