/*
 * Lazily builds one shared call factory for Retrofit callers, combining an OkHttp client and an NV
 * network service with NV use switched on. Construction is guarded by double-checked locking on
 * the volatile field. Only the Context from the first successful call is used, and later contexts
 * are ignored.
 */
package com.meituan.android.edfu.cvlog.netservice;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.squareup.okhttp.r;

import java.util.concurrent.TimeUnit;

public final class NetworkFactory {
    public static volatile com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory callFactory;

    public static com.sankuai.meituan.retrofit2.raw.RawCall.Factory getCallFactory(final Context context) {
        if (callFactory == null) {
            synchronized (NetworkFactory.class) {
                // The second null check stops two threads that both passed the first check from
                // each building a factory.
                if (callFactory == null) {
                    com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory factory = com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory.create(createDefaultOkHttpClient(), createDefaultNvNetowrkService(context));
                    factory.setUseNv(true);
                    // Assigning the volatile field only after setUseNv means no other thread can
                    // see a factory that is not yet configured.
                    callFactory = factory;
                }
            }
        }
        return callFactory;
    }

    private static r createDefaultOkHttpClient() {
        r okHttpClient = new r();
        com.meituan.metrics.traffic.reflection.b.a(okHttpClient);
        okHttpClient.e(30, TimeUnit.SECONDS);
        okHttpClient.h(30);
        okHttpClient.f(30, TimeUnit.SECONDS);
        return okHttpClient;
    }

    private static NVNetworkService createDefaultNvNetowrkService(final Context context) {
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        com.meituan.metrics.traffic.reflection.e.a(builder);
        return builder.build();
    }
}
