// Small working replacement for the map platform's StarShip network carrier (outside SDK, no files
// in the tree): sends the request over okhttp3. The setting "starship.baseUrl" (a system property)
// points every request at another scheme/host/port, keeping the path, so runs and tests talk to a
// server on this machine.
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StarShipService {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final com.sankuai.meituan.mapfoundation.starship.interceptor.StarShipInterceptor interceptor;

    public StarShipService() {
        this(null);
    }

    public StarShipService(com.sankuai.meituan.mapfoundation.starship.interceptor.StarShipInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /** The answer of an asynchronous request. */
    public interface Callback<T> {
        void onResponse(int code, Map headers, T body);

        void onFailure(Exception e);
    }

    /** GETs the URL with the query parameters on okhttp's threads; the callback gets the bytes. */
    public void get(String url, Map<String, Object> headers, Map<String, Object> params, final Callback<byte[]> callback) {
        Request.Builder builder = new Request.Builder().url(buildUrl(url, params));
        if (interceptor != null) {
            for (Map.Entry<String, String> entry : interceptor.headers().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        addHeaders(builder, headers);
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                byte[] body;
                Map<String, Object> responseHeaders = new HashMap<>();
                try {
                    for (String name : response.headers().names()) {
                        responseHeaders.put(name, response.header(name));
                    }
                    body = response.body() == null ? new byte[0] : response.body().bytes();
                } finally {
                    response.close();
                }
                callback.onResponse(response.code(), responseHeaders, body);
            }
        });
    }

    /** POSTs the body with the headers and query parameters; a non-2xx answer throws. */
    public StarShipResponse<String> post(String url, Map<String, Object> headers, Map<String, Object> params, RequestBody body)
            throws IOException {
        Request.Builder builder = new Request.Builder().url(buildUrl(url, params));
        addHeaders(builder, headers);
        builder.post(body == null ? RequestBody.create(null, new byte[0]) : body);
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            Map<String, Object> responseHeaders = new HashMap<>();
            for (String name : response.headers().names()) {
                List<String> values = response.headers(name);
                responseHeaders.put(name, values.size() == 1 ? values.get(0) : values);
            }
            return new StarShipResponse<>(response.body() == null ? "" : response.body().string(), responseHeaders);
        }
    }

    private static void addHeaders(Request.Builder builder, Map<String, Object> headers) {
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    static HttpUrl buildUrl(String url, Map<String, Object> params) {
        HttpUrl parsed = HttpUrl.get(url);
        String base = System.getProperty("starship.baseUrl");
        HttpUrl.Builder builder = parsed.newBuilder();
        if (base != null && !base.isEmpty()) {
            HttpUrl target = HttpUrl.get(base);
            builder.scheme(target.scheme()).host(target.host()).port(target.port());
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    /** The answer: body text and headers. */
    public static class StarShipResponse<T> {
        private final T body;
        private final Map<String, Object> headers;

        public StarShipResponse(T body, Map<String, Object> headers) {
            this.body = body;
            this.headers = headers;
        }

        public T getBody() {
            return body;
        }

        public Map<String, Object> getHeaders() {
            return headers;
        }
    }
}
