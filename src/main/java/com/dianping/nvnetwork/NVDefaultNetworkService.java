package com.dianping.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.cache.CacheType;
import com.dianping.nvnetwork.cache.RxCacheService;
import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvnetwork.http.HttpService;

import rx.Observable;
import rx.Subscriber;

/**
 * The network service over the fork service (HTTP, tunnel or QUIC) and the response cache. Cache
 * types NORMAL/HOURLY/DAILY/SERVICE ask the cache first and the network on a miss; the others go
 * to the network first, CRITICAL falling back to the cache when the network fails. GET 2xx answers
 * are cached, each result is reported to the monitor, then delivered.
 */
public class NVDefaultNetworkService implements NVNetworkService {

    public final Context context;
    public final HttpService client;
    public final RxCacheService cacheService;

    NVDefaultNetworkService(Builder builder) {
        this.context = builder.context;
        this.client = RxForkHttpService.getInstance(builder.context);
        this.cacheService = RxCacheService.getInstance(builder.context);
    }

    @Override
    public Observable<Response> exec(final Request request) {
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                NetworkTask task = new NetworkTask(NVDefaultNetworkService.this, request);
                CacheType type = request.defaultCacheType();
                Observable<Response> first;
                if (type == CacheType.NORMAL || type == CacheType.HOURLY || type == CacheType.DAILY
                        || type == CacheType.SERVICE) {
                    first = task.executor.exec(request).flatMap(new FallbackExecFunc(task, request));
                } else {
                    first = task.client.exec(request).flatMap(new CriticalCacheFunc(task, request));
                }
                first.doOnNext(new CacheWriteAction(task, request))
                        .subscribe(new ResponseReportAction(task, subscriber), new ErrorForwardAction(task, subscriber));
            }
        });
    }

    @Override
    public Response execSync(Request request) {
        return exec(request).toBlocking().first();
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(this);
        }
    }
}
