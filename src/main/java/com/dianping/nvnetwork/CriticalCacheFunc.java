/*
 * Stores the first response and its elapsed time on the task. Under CRITICAL caching a failed
 * response is retried through the executor, and if the retry also fails the original failure is
 * emitted.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CacheType;

import rx.Observable;
import rx.functions.Func1;

public final class CriticalCacheFunc implements Func1<Response, Observable<Response>> {
    public final NetworkTask task;
    public final Request request;

    public CriticalCacheFunc(NetworkTask task, Request request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public Observable<Response> call(Response response) {
        task.response = response;
        // Waiting time is excluded, e.g. start 1000, now 1500, wait 120 gives elapsed 380; a
        // negative wait counts as zero.
        long waitTime = request.getWaitEndTime() - request.getWaitStartTime();
        task.elapsed = System.currentTimeMillis() - task.startTime - (waitTime > 0 ? waitTime : 0);
        response.setTimeInterval(task.elapsed);
        return ((!response.isSuccess() && request.defaultCacheType() == CacheType.CRITICAL))
                ?
                task.executor.exec(request).map(new SuccessFallbackFunc(response))
                :
                Observable.just(response);
    }
}
