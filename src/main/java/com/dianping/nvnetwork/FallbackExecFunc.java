/*
 * Retries a failed response through the task's client, timing the retried result with
 * TimedResponseMapper; a successful one is stored on the task and passed on unchanged.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CacheType;

import rx.Observable;
import rx.functions.Func1;

public final class FallbackExecFunc implements Func1<Response, Observable<Response>> {
    public final NetworkTask task;
    public final Request request;

    public FallbackExecFunc(NetworkTask task, Request request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public Observable<Response> call(Response response) {
        // Under SERVICE caching only a failed cache response is retried.
        if (!response.isSuccess() && (CacheType.SERVICE != request.defaultCacheType() || response.isCache())) {
            return task.client.exec(request).map(new TimedResponseMapper(this));
        } else {
            task.response = response;
            return Observable.just(response);
        }
    }
}
