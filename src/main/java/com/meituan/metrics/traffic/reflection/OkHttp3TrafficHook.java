/*
 * Adds a network interceptor to an okhttp3 client builder that records the declared body sizes of
 * each request and its response with the traffic report manager.
 */
package com.meituan.metrics.traffic.reflection;

import com.meituan.metrics.traffic.report.TrafficReportManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Traffic hook of okhttp3 clients: counts the bytes each exchange sends and receives.
 */
public final class OkHttp3TrafficHook {
    private OkHttp3TrafficHook() {
    }

    public static void install(OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // contentLength is -1 when unknown, and Math.max turns that into 0 instead of a
                // negative count; headers are not counted.
                long sent = request.body() == null ? 0 : Math.max(0, request.body().contentLength());
                long received = response.body() == null ? 0 : Math.max(0, response.body().contentLength());
                TrafficReportManager.getInstance().recordTraffic(sent, received);
                return response;
            }
        });
    }
}
