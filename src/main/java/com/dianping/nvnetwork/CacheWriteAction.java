/*
 * Routes each response after it arrives: cache hits are logged or reported to the executor as
 * failed, and network results drive a write to or eviction from the task's cache handler.
 * Decisions on network results read the task's stored response, not only the one passed in.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CacheType;
import com.dianping.nvnetwork.util.Logger;

import rx.functions.Action1;

public final class CacheWriteAction implements Action1<Response> {
    public final NetworkTask task;
    public final Request request;

    public CacheWriteAction(NetworkTask task, Request request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void call(final Response resp) {
        // A cache hit never causes a cache write; a failed cache read goes to the executor's
        // onCacheFailed.
        if (resp.isCache()) {
            if (resp.isSuccess()) {
                Logger.log(new StringBuilder().append("finish (cache.").append(request.defaultCacheType()).append(") ").append(request.url()).toString());
            } else {
                task.executor.onCacheFailed(task.request);
            }
        } else if (task.response == null) {
            //如果网络返回的原始response为null，那么也不用处理了
        } else if(task.response.isSuccess()){
            // Status check on the raw response: 204 / 100 = 2 passes, 304 / 100 = 3 does not.
            if (task.request.defaultCacheType() != CacheType.DISABLED
                    && resp.isSuccess()
                    && resp.result() != null
                    && task.request.method().equals("GET")
                    && task.response.statusCode()/100 == 2) {
                // message 0: write the response to cache
                task.cacheHandler.sendMessage(task.cacheHandler.obtainMessage(0, new NetworkTask.CacheItem(task.request, task.response)));
            }
        } else if(task.request.defaultCacheType() == CacheType.FORCE) {
            // message 1: drop the cached entry of the request
            task.cacheHandler.sendMessage(task.cacheHandler.obtainMessage(1, task.request));
        }
    }
}
