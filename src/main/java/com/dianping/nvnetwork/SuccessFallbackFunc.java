/*
 * Passes a successful response through and replaces a failed one with the fallback response given
 * at construction.
 */
package com.dianping.nvnetwork;

import rx.functions.Func1;

public final class SuccessFallbackFunc implements Func1<Response, Response> {
    public final Response fallback;

    public SuccessFallbackFunc(Response fallback) {
        this.fallback = fallback;
    }

    @Override
    public Response call(Response response) {
        return response.isSuccess() ? response : fallback;
    }
}
