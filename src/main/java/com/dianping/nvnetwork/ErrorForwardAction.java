/*
 * Forwards a stream error to the subscriber unless it has unsubscribed or the thread is
 * interrupted; the task is finished in every case, even when the error is dropped.
 */
package com.dianping.nvnetwork;

import rx.Subscriber;
import rx.functions.Action1;

public final class ErrorForwardAction implements Action1<Throwable> {
    public final NetworkTask task;
    public final Subscriber<? super Response> subscriber;

    public ErrorForwardAction(NetworkTask task, Subscriber<? super Response> subscriber) {
        this.task = task;
        this.subscriber = subscriber;
    }

    @Override
    public void call(Throwable e) {
        if(!subscriber.isUnsubscribed() && !Thread.currentThread().isInterrupted()){
            subscriber.onError(e);
        }

        NetworkTask.finish(task);
    }
}
