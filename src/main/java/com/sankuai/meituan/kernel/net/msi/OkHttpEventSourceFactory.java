/*
 * Adapts the retrofit EventSource interface to okhttp's server-sent-event support. Each
 * newEventSource call returns a handle that builds its own client and okhttp event source only
 * when connect is called. That client is the registry's "sse" client with a RiskCheckInterceptor
 * added, and a non-negative request timeout becomes its read timeout. okhttp callbacks are
 * forwarded to the given listener; failures are wrapped as NetCodedThrowable and the response is
 * converted by toRawResponse. A canceled flag shared by connect, cancel and onFailure keeps a
 * cancel that races connect from being lost.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.content.Context;

import com.meituan.android.risk.mtretrofit.interceptors.RiskResponseInterceptor;
import com.sankuai.meituan.kernel.net.singleton.OkHttpClientRegistry;
import com.sankuai.meituan.kernel.net.utils.RiskCheckInterceptor;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.ext.NetCodedThrowable;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.sse.EventSources;

/**
 * Server-sent-event streams on okhttp-sse; a request timeout of 0 disables the read timeout.
 * The client is the kernel's "sse" client with the 418 verify-and-retry.
 */
public final class OkHttpEventSourceFactory implements EventSource.Factory {

    @Override
    public EventSource newEventSource(final Request request, final EventSourceListener listener) {
        return new EventSource() {
            // Null until connect creates the okhttp source, so a cancel before that finds nothing
            // to cancel.
            private volatile okhttp3.sse.EventSource delegate;
            // Written by cancel and read by connect and onFailure, which may run on other threads,
            // hence volatile.
            private volatile boolean canceled;

            @Override
            public void connect() {
                Context context = OkHttpClientRegistry.getInstance().getContext();
                // A stream refused for verification (418) is verified and opened again.
                OkHttpClient.Builder builder = OkHttpClientRegistry.getInstance().getClient("sse").newBuilder()
                        .addInterceptor(new RiskCheckInterceptor(context, new RiskResponseInterceptor(context), true));
                // A negative timeout, such as the -1 used when none is given, keeps the sse
                // client's read timeout; 0 disables it in okhttp, and 500 sets 500 ms.
                if (request.timeout() >= 0) {
                    builder.readTimeout(request.timeout(), TimeUnit.MILLISECONDS);
                }
                OkHttpClient client = builder.build();
                // okhttp's newEventSource starts connecting at once, so listener callbacks may
                // begin before this assignment completes.
                delegate = EventSources.createFactory(client).newEventSource(OkHttp3CallFactory.toOkRequest(request),
                        new okhttp3.sse.EventSourceListener() {
                            @Override
                            public void onOpen(okhttp3.sse.EventSource eventSource, Response response) {
                                listener.onOpen();
                            }

                            @Override
                            public void onEvent(okhttp3.sse.EventSource eventSource, String id, String type, String data) {
                                listener.onEvent(id, type, data);
                            }

                            @Override
                            public void onClosed(okhttp3.sse.EventSource eventSource) {
                                listener.onClosed();
                            }

                            @Override
                            public void onFailure(okhttp3.sse.EventSource eventSource, Throwable t, Response response) {
                                // Failures that arrive after cancel are dropped, including one the
                                // cancel itself can cause, so a caller who cancels sees no error.
                                if (canceled) {
                                    return;
                                }
                                // A null throwable stays null instead of being wrapped; the
                                // response may be null when no HTTP answer arrived, and
                                // toRawResponse passes that through.
                                listener.onFailure(t == null ? null : NetCodedThrowable.wrap(t), toRawResponse(response));
                            }
                        });
                // Covers a cancel that ran while delegate was still null: it set the flag but had
                // nothing to cancel, so the new source is canceled here.
                if (canceled) {
                    delegate.cancel();
                }
            }

            @Override
            public void cancel() {
                canceled = true;
                // Reads delegate once into a local so the null check and the cancel act on the
                // same instance.
                okhttp3.sse.EventSource current = delegate;
                if (current != null) {
                    current.cancel();
                }
            }
        };
    }

    /**
     * Copies the final request URL, status, message and every header in order, keeping repeated
     * names; the body is null, so the event stream is not consumed here.
     */
    static BasicRawResponse toRawResponse(Response response) {
        if (response == null) {
            return null;
        }
        List<Header> headers = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        return new BasicRawResponse(response.request().url().toString(), response.code(), response.message(), headers, null);
    }
}
