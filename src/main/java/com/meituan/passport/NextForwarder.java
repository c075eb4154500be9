package com.meituan.passport;

import rx.Subscriber;
import rx.functions.Action1;

/** Forwards each value of a proxied request to the subscriber. */
public class NextForwarder implements Action1<Object> {
    public final Subscriber subscriber;
    public final int kind;

    public NextForwarder(Subscriber subscriber, int kind) {
        this.subscriber = subscriber;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object value) {
        subscriber.onNext(value);
    }
}
