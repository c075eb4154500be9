/*
 * Adapts an Rx Subscriber to an Action1. Kind 0 passes each value to UserCenter.dispatchLoginEvent
 * as a LoginEvent, and any other kind forwards the value unchanged to onNext.
 */
package com.meituan.passport;

import rx.Subscriber;
import rx.functions.Action1;

public final class SubscriberCallback implements Action1 {
    public final int kind;
    public final Subscriber subscriber;

    public SubscriberCallback(Subscriber subscriber, int kind) {
        this.kind = kind;
        this.subscriber = subscriber;
    }

    @Override
    public final void call(Object object) {
        switch (this.kind) {
            case 0:
                UserCenter.dispatchLoginEvent(this.subscriber, (UserCenter.LoginEvent) object);
                return;
            default:
                this.subscriber.onNext(object);
                return;
        }
    }
}
