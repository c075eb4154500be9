package com.sankuai.meituan.kernel.net.msi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiRequest;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyFactory;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Builds the URL, headers and body of the MSI network APIs' requests.
 */
public final class MsiRequestHelper {
    /** Retrofit needs a base; every MSI request carries its own full URL. */
    public static final String baseUrl = "http://localhost/";

    private MsiRequestHelper() {
    }

    /** A Retrofit on baseUrl and the given call factory whose callbacks run on the calling thread. */
    public static Retrofit.Builder retrofit(RawCall.Factory callFactory) {
        return new Retrofit.Builder().baseUrl(baseUrl).callFactory(callFactory)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                });
    }

    public static boolean isValidUrl(String url) {
        return url != null && HttpUrl.parse(url) != null;
    }

    /** url with each entry of params as a query parameter (strings unquoted). */
    public static String appendParams(String url, JsonObject params) {
        if (params == null || params.size() == 0) {
            return url;
        }
        android.net.Uri.Builder builder = android.net.Uri.parse(url).buildUpon();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            builder.appendQueryParameter(entry.getKey(),
                    value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return builder.build().toString();
    }

    /** The request's final URL; the container options add nothing to it. */
    public static String buildUrl(String url, JsonObject mt, ApiRequest<?> request) {
        return url;
    }

    /** The request's final headers (a copy of the merged ones). */
    public static HashMap<String, String> buildHeaders(Map<String, String> headers, JsonObject mt, ApiRequest<?> request) {
        return headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }

    /** The body text: a JSON string as its value, anything else as JSON; null for no data. */
    public static String resolveData(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            return data.getAsString();
        }
        return data.toString();
    }

    /**
     * No body for GET/HEAD or without data; otherwise the resolved text in the given content
     * type (JSON by default), or the raw bytes when given.
     */
    public static RequestBody buildBody(String method, JsonElement data, String resolved, String contentType,
            byte[] bytes, boolean utf8) {
        if ("GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method)) {
            return null;
        }
        String type = contentType != null ? contentType : "application/json" + (utf8 ? "; charset=utf-8" : "");
        if (bytes != null) {
            return RequestBodyFactory.create(bytes, type);
        }
        if (resolved == null) {
            return null;
        }
        return RequestBodyFactory.create(resolved.getBytes(Charset.forName("UTF-8")), type);
    }
}
