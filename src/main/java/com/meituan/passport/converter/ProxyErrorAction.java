package com.meituan.passport.converter;

import rx.Subscriber;
import rx.functions.Action1;

/** Passes an error of a proxied request, converted by the handler, to the subscriber. */
public class ProxyErrorAction implements Action1<Throwable> {
    public final ConverterProxy.Handler handler;
    public final Subscriber subscriber;

    public ProxyErrorAction(ConverterProxy.Handler handler, Subscriber subscriber) {
        this.handler = handler;
        this.subscriber = subscriber;
    }

    @Override
    public void call(Throwable throwable) {
        subscriber.onError(handler == null ? throwable : handler.convert(throwable));
    }
}
