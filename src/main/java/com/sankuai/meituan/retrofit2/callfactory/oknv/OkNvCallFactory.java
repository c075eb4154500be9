/*
 * Chooses per request between two transports: the NV network service when it is switched on and
 * present, and an okhttp 2 client otherwise. Both call types turn the fork's Request into the
 * transport's request and return a BasicRawResponse. The NV path buffers request and response
 * bodies fully in memory, while the okhttp 2 path streams them.
 */
package com.sankuai.meituan.retrofit2.callfactory.oknv;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;

/**
 * The "oknv" call factory: requests go through the NV network service (shark tunnel) when it is
 * switched on with setUseNv(true), else over an okhttp 2 client.
 */
public final class OkNvCallFactory implements RawCall.Factory {
    private final com.squareup.okhttp.OkHttpClient okHttpClient;
    private final NVNetworkService nvNetworkService;
    /**
     * Volatile so that a switch from any thread is seen by the next get call.
     */
    private volatile boolean useNv;

    private OkNvCallFactory(com.squareup.okhttp.OkHttpClient okHttpClient, NVNetworkService nvNetworkService) {
        this.okHttpClient = okHttpClient;
        this.nvNetworkService = nvNetworkService;
    }

    /** A factory over these two transports. */
    public static OkNvCallFactory create(com.squareup.okhttp.OkHttpClient okHttpClient, NVNetworkService nvNetworkService) {
        return new OkNvCallFactory(okHttpClient, nvNetworkService);
    }

    /** Whether requests use the NV network service. */
    public void setUseNv(boolean useNvService) {
        this.useNv = useNvService;
    }

    @Override
    public RawCall get(Request request) {
        // With a null service, requests go over okhttp 2 even while useNv is true.
        if (useNv && nvNetworkService != null) {
            return new NvCall(nvNetworkService, request);
        }
        return new OkHttp2Call(okHttpClient, request);
    }

    /**
     * Writes the whole request body into memory; a request without a body yields null.
     */
    static byte[] bodyBytes(Request request) throws IOException {
        RequestBody body = request.body();
        if (body == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        return out.toByteArray();
    }

    static ResponseBody bytesBody(byte[] bytes, String contentType) {
        // A missing NV result becomes an empty body with length 0, so callers always get a body.
        byte[] content = bytes == null ? new byte[0] : bytes;
        return new ResponseBody.Builder().contentType(contentType).contentLength(content.length)
                .source(new ByteArrayInputStream(content)).build();
    }

    static final class NvCall implements RawCall {
        private final NVNetworkService service;
        private final Request request;

        NvCall(NVNetworkService service, Request request) {
            this.service = service;
            this.request = request;
        }

        @Override
        public RawResponse execute() throws IOException {
            // A map keeps one value per name, so repeated request headers collapse to the last one
            // copied.
            HashMap<String, String> headers = new HashMap<>();
            for (Header header : request.headers()) {
                headers.put(header.getName(), header.getValue());
            }
            byte[] body = bodyBytes(request);
            com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                    .url(request.url()).method(request.method()).headers(headers);
            if (body != null) {
                builder.input(new ByteArrayInputStream(body));
            }
            // Only a positive timeout is passed on; zero or a negative value leaves the service's
            // own timeout.
            if (request.timeout() > 0) {
                builder.timeout(request.timeout());
            }
            com.dianping.nvnetwork.Response response = service.execSync(builder.build());
            // Only a missing response, or a non-positive status with an error set, becomes an
            // IOException; a non-positive status without an error is returned as a response with
            // that code.
            if (response == null || (response.statusCode <= 0 && response.error != null)) {
                throw new IOException("nv request failed: " + (response == null ? "no response" : response.error));
            }
            List<Header> list = new ArrayList<>();
            String contentType = null;
            if (response.headers != null) {
                for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                    list.add(new Header(entry.getKey(), entry.getValue()));
                    if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                        contentType = entry.getValue();
                    }
                }
            }
            // The NV response carries no reason phrase here, so the message is empty and the URL
            // is the one requested.
            return new BasicRawResponse(request.url(), response.statusCode, "", list, bytesBody(response.result, contentType));
        }

        @Override
        public void cancel() {
        }
    }

    static final class OkHttp2Call implements RawCall {
        private final com.squareup.okhttp.Call call;

        /**
         * The okhttp 2 request is built when the call is created, so a malformed URL fails in get
         * rather than in execute.
         */
        OkHttp2Call(com.squareup.okhttp.OkHttpClient client, Request request) {
            com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url());
            String contentType = null;
            for (Header header : request.headers()) {
                builder.addHeader(header.getName(), header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    contentType = header.getValue();
                }
            }
            final RequestBody body = request.body();
            com.squareup.okhttp.RequestBody okBody = null;
            if (body != null) {
                // The body's own content type takes precedence, with the last Content-Type header
                // as the fallback.
                String type = body.contentType() != null ? body.contentType() : contentType;
                final com.squareup.okhttp.MediaType mediaType = type == null ? null : com.squareup.okhttp.MediaType.parse(type);
                okBody = new com.squareup.okhttp.RequestBody() {
                    @Override
                    public com.squareup.okhttp.MediaType contentType() {
                        return mediaType;
                    }

                    @Override
                    public long contentLength() {
                        return body.contentLength();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        body.writeTo(sink.outputStream());
                    }
                };
            } else if ("POST".equals(request.method()) || "PUT".equals(request.method()) || "PATCH".equals(request.method())) {
                // POST, PUT and PATCH without a body get a zero-byte one, since okhttp 2 refuses a
                // null body for them.
                okBody = com.squareup.okhttp.RequestBody.create(null, new byte[0]);
            }
            this.call = client.newCall(builder.method(request.method(), okBody).build());
        }

        @Override
        public RawResponse execute() throws IOException {
            com.squareup.okhttp.Response response = call.execute();
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            final com.squareup.okhttp.ResponseBody okBody = response.body();
            ResponseBody body = okBody == null ? null : new ResponseBody() {
                @Override
                public String contentType() {
                    com.squareup.okhttp.MediaType type = okBody.contentType();
                    return type == null ? null : type.toString();
                }

                @Override
                public long contentLength() {
                    try {
                        return okBody.contentLength();
                    } catch (IOException e) {
                        // In okhttp 2 these methods declare IOException; a failed length lookup is
                        // reported as -1, meaning unknown.
                        return -1;
                    }
                }

                @Override
                public InputStream source() {
                    try {
                        return okBody.byteStream();
                    } catch (IOException e) {
                        // source() cannot throw checked exceptions, so the failure is rethrown
                        // unchecked.
                        throw new IllegalStateException(e);
                    }
                }
            };
            // urlString() belongs to the last request sent, so it reflects any redirect.
            return new BasicRawResponse(response.request().urlString(), response.code(), response.message(), headers, body);
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }
}
