/*
 * Runs one request per call object through the Retrofit's interceptors and then its call factory.
 * execute() marks the call used and starts a chain of RealChain objects at index 0; each chain
 * hands the request to the next interceptor in list order, and the last one asks the call factory
 * for the RawCall that does the network work. parse() turns the raw response into a Response.
 * enqueue() does the same work on the shared http executor and reports back through the Retrofit's
 * callback executor. cancel() may arrive from any thread.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

import java.io.IOException;
import java.util.List;

/**
 * A Call that runs its request through the Retrofit's interceptors into its call factory and
 * converts a 2xx body.
 */
final class OkCall<T> implements Call<T> {
    private final Retrofit retrofit;
    private final Request request;
    private final Converter<ResponseBody, T> converter;
    /** Raw calls (Retrofit.newCall) hand back the body whatever the code. */
    private final boolean rawBody;
    /**
     * Volatile because cancel() usually runs on a thread other than the one executing the call.
     */
    private volatile boolean canceled;
    /**
     * Guarded by synchronized(this) in execute(), so of two racing execute() calls exactly one
     * proceeds and the other throws.
     */
    private boolean executed;
    private volatile RawCall rawCall;

    OkCall(Retrofit retrofit, Request request, Converter<ResponseBody, T> converter) {
        this(retrofit, request, converter, false);
    }

    OkCall(Retrofit retrofit, Request request, Converter<ResponseBody, T> converter, boolean rawBody) {
        this.retrofit = retrofit;
        this.request = request;
        this.converter = converter;
        this.rawBody = rawBody;
    }

    @Override
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        RawResponse raw = new RealChain(0, request).proceed(request);
        return parse(raw);
    }

    Response<T> parse(RawResponse raw) throws IOException {
        ResponseBody body = raw.body();
        int code = raw.code();
        if (rawBody) {
            return Response.success(body == null ? null : converter.convert(body), raw);
        }
        // A non-2xx body stays unconverted and open in errorBody; for example, a 404 gives
        // isSuccessful() false and body() null, and the caller is left to read or close it.
        if (code < 200 || code >= 300) {
            return Response.error(body, raw);
        }
        // 204 and 205 carry no content, so any body is closed and the result is a success with a
        // null body.
        if (code == 204 || code == 205 || body == null) {
            if (body != null) {
                body.close();
            }
            return Response.success(null, raw);
        }
        T converted = converter.convert(body);
        // The body stays open when the converter returned the ResponseBody itself or the request
        // is streaming, since the caller still reads from it; otherwise it is closed once the
        // converted value exists.
        if (!(converted instanceof ResponseBody) && !request.isStreaming()) {
            body.close();
        }
        return Response.success(converted, raw);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        Retrofit.httpExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response = null;
                Throwable failure = null;
                // Any Throwable from execute() goes to onFailure rather than escaping the worker
                // thread, including the IllegalStateException from a second run and a converter's
                // runtime exception.
                try {
                    response = execute();
                } catch (Throwable t) {
                    failure = t;
                }
                final Response<T> finalResponse = response;
                final Throwable finalFailure = failure;
                retrofit.callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (finalFailure != null) {
                            callback.onFailure(OkCall.this, finalFailure);
                        } else {
                            callback.onResponse(OkCall.this, finalResponse);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        RawCall call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public Request request() {
        return request;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        return new OkCall<>(retrofit, request, converter, rawBody);
    }

    /** Walks the interceptors, then hands the request to the call factory. */
    final class RealChain implements Interceptor.Chain {
        private final int index;
        private final Request chainRequest;

        RealChain(int index, Request request) {
            this.index = index;
            this.chainRequest = request;
        }

        @Override
        public Request request() {
            return chainRequest;
        }

        @Override
        public BasicRawResponse proceed(Request next) throws IOException {
            List<Interceptor> interceptors = retrofit.interceptors;
            // Example: two added interceptors plus the appended AcceptEncodingInterceptor give
            // size 3; chains 0, 1 and 2 call interceptors 0, 1 and 2, and chain 3 reaches the call
            // factory.
            if (index < interceptors.size()) {
                BasicRawResponse response = interceptors.get(index).intercept(new RealChain(index + 1, next));
                if (response == null) {
                    throw new IOException("interceptor " + interceptors.get(index) + " returned null");
                }
                return response;
            }
            RawCall call = retrofit.callFactory.get(next);
            if (call == null) {
                throw new IOException("no raw call for " + next.url());
            }
            // The call is published before canceled is read, while cancel() sets canceled before
            // reading rawCall; because both fields are volatile, at least one side sees the other,
            // so a racing cancel still cancels the call.
            rawCall = call;
            if (canceled) {
                call.cancel();
                throw new IOException("Canceled");
            }
            RawResponse raw = call.execute();
            if (raw instanceof BasicRawResponse) {
                return (BasicRawResponse) raw;
            }
            return new BasicRawResponse(raw.url(), raw.code(), raw.reason(), raw.headers(), raw.body());
        }
    }
}
