package com.dianping.nvnetwork;

import rx.Observable;

/**
 * Sees a request on its way out and may replace it, and may map the response it gets back.
 */
public interface RxInterceptor {

    /** The rest of the chain: the request so far, and the call that sends it on. */
    interface Chain {
        Request request();

        Observable<Response> proceed(Request request);
    }

    Observable<Response> intercept(Chain chain);
}
