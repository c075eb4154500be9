/*
 * Binds the multi-host retry flow to OkHttp. The constructor builds one client that every attempt
 * uses. execute rewrites the request URL's host and sends it synchronously. Subclasses still
 * supply parseResult to judge each OkHttp Response.
 */
package com.meituan.phoenix.base;

import android.support.annotation.NonNull;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.core.PhoenixConfig;
import com.meituan.phoenix.core.PhoenixTimeoutConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class OkHttpExecutor<SrcRequest, SrcResponse> extends MultiHostExecutor<Request, OkHttpClient, Response> {
    public OkHttpClient client;

    public OkHttpExecutor(@NonNull PhoenixConfig phoenixConfig) {
        super(phoenixConfig);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The hook is installed on the builder before build, so it applies to the client built
        // below.
        com.meituan.metrics.traffic.reflection.OkHttp3TrafficHook.install(clientBuilder);

        // Timeouts are in seconds, and -1 in a field selects 10 seconds; a plain PhoenixConfig
        // leaves OkHttp's builder defaults in place.
        if (phoenixConfig instanceof PhoenixTimeoutConfig) {
            PhoenixTimeoutConfig phoenixTimeoutConfig = (PhoenixTimeoutConfig) phoenixConfig;

            long connTimeout;
            if ((connTimeout = phoenixTimeoutConfig.connTimeout) != -1) {
                clientBuilder.connectTimeout(connTimeout, TimeUnit.SECONDS);
            } else {
                clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
            }

            long readTimeout;
            if ((readTimeout = phoenixTimeoutConfig.readTimeout) != -1) {
                clientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
            } else {
                clientBuilder.readTimeout(10, TimeUnit.SECONDS);
            }

            long writeTimeout;
            if ((writeTimeout = phoenixTimeoutConfig.writeTimeout) != -1) {
                clientBuilder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            } else {
                clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
            }
        }


        // 设置连接池
        clientBuilder.connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS));

        client = clientBuilder.build();
    }

    @Override
    public final Response execute(@NonNull Request request, String host, OkHttpClient client) throws IOException {
        // Scheme, port, path, query, headers and body are kept; only the host is replaced.
        Request hostRequest = request.newBuilder().url(request.url().newBuilder().host(host).build()).build();

        Phoenix.ensureLoaded();

        // 使用本实例构建的 client 发送请求
        return this.client.newCall(hostRequest).execute();
    }
}
