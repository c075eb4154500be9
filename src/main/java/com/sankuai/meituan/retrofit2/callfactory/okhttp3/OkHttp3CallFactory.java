/*
 * Bridges the fork's Request and response types to an okhttp3 client. get converts the request,
 * choosing a per-request read timeout when one is set, and wraps the okhttp3 call. Executing that
 * call copies the response headers in order and exposes the body as a stream-backed ResponseBody.
 */
package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;
import com.sankuai.meituan.retrofit2.raw.factory.RawCallFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okio.BufferedSink;

/**
 * Runs the fork's requests on an okhttp3 client.
 */
public class OkHttp3CallFactory implements RawCallFactory {
    private final OkHttpClient client;

    protected OkHttp3CallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        // A null client is refused here instead of failing later at the first request.
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttp3CallFactory(client);
    }

    public OkHttpClient client() {
        return client;
    }

    @Override
    public RawCall get(Request request) {
        OkHttpClient callClient = client;
        // A negative timeout keeps the client's own settings; 5000, for example, derives a client
        // with a 5 s read timeout, and newBuilder shares the original client's connection pool and
        // dispatcher.
        if (request.timeout() >= 0) {
            callClient = client.newBuilder().readTimeout(request.timeout(), TimeUnit.MILLISECONDS).build();
        }
        return new OkHttp3Call(callClient.newCall(toOkRequest(request)));
    }

    public static okhttp3.Request toOkRequest(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
        String contentType = null;
        // Headers are copied in order, duplicates included; the last Content-Type is kept as a
        // fallback media type for the body.
        for (Header header : request.headers()) {
            builder.addHeader(header.getName(), header.getValue());
            if ("Content-Type".equalsIgnoreCase(header.getName())) {
                contentType = header.getValue();
            }
        }
        final RequestBody body = request.body();
        okhttp3.RequestBody okBody = null;
        if (body != null) {
            // The body's own content type wins over the header; with neither, the body is sent
            // without a media type.
            String type = body.contentType() != null ? body.contentType() : contentType;
            final okhttp3.MediaType mediaType = type == null ? null : okhttp3.MediaType.parse(type);
            okBody = new okhttp3.RequestBody() {
                @Override
                public okhttp3.MediaType contentType() {
                    return mediaType;
                }

                @Override
                public long contentLength() {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // The body writes straight into okio's sink stream, so nothing is buffered
                    // here.
                    body.writeTo(sink.outputStream());
                }
            };
        } else if (okhttp3.internal.http.HttpMethod.requiresRequestBody(request.method())) {
            // okhttp3 rejects a null body for methods such as POST, so a zero-byte body is used
            // when the request has none.
            okBody = okhttp3.RequestBody.create(null, new byte[0]);
        }
        return builder.method(request.method(), okBody).build();
    }

    static final class OkHttp3Call implements RawCall {
        private final okhttp3.Call call;

        OkHttp3Call(okhttp3.Call call) {
            this.call = call;
        }

        @Override
        public RawResponse execute() throws IOException {
            // Blocks until the response headers arrive; an IOException from okhttp3 propagates
            // unchanged.
            final okhttp3.Response response = call.execute();
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            final okhttp3.ResponseBody okBody = response.body();
            ResponseBody body = okBody == null ? null : new ResponseBody() {
                @Override
                public String contentType() {
                    okhttp3.MediaType type = okBody.contentType();
                    return type == null ? null : type.toString();
                }

                @Override
                public long contentLength() {
                    return okBody.contentLength();
                }

                @Override
                public InputStream source() {
                    // The returned stream reads the network body directly; reading it consumes it.
                    return okBody.byteStream();
                }
            };
            // response.request() is the last request okhttp3 sent, so after a redirect this URL
            // can differ from the one asked for.
            return new BasicRawResponse(response.request().url().toString(), response.code(), response.message(), headers, body);
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }
}
