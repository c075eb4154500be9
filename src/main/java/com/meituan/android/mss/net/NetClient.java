/*
 * Sends storage-server requests through Retrofit on OkHttp. Every request passes the signing
 * interceptor and goes to a full URL made by objectUrl. Answers come back as a parsed result or as
 * a client or server error on an MssNetCallback. The returned Call lets uploaders cancel.
 */
package com.meituan.android.mss.net;

import android.content.Context;

import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.model.RequestConfig;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServerError;
import com.meituan.android.mss.upload.UploadRequest;
import com.meituan.android.mss.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HTTP client of the storage server: each request goes through the signing interceptor to the
 * host of the config.
 */
public final class NetClient {
    public final RequestConfig config;
    public final Retrofit retrofit;

    /** Turns a successful answer into the request's result. */
    public interface Parser<T> {
        /**
         * Any exception thrown here becomes a ClientException on the callback.
         */
        T parse(ResponseBody body) throws Exception;
    }

    private NetClient(RequestConfig config, Retrofit retrofit) {
        this.config = config;
        this.retrofit = retrofit;
    }

    /**
     * Connect, read and write timeouts all use MssCoreConfig.timeoutLimit in seconds.
     */
    public static NetClient create(Context context, Interceptor signer, RequestConfig config) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(MssCoreConfig.timeoutLimit, TimeUnit.SECONDS)
                .readTimeout(MssCoreConfig.timeoutLimit, TimeUnit.SECONDS)
                .writeTimeout(MssCoreConfig.timeoutLimit, TimeUnit.SECONDS)
                .build();
        // Requests are built with full URLs, so this base URL is not where they are sent. The
        // signer runs on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .callFactory(OkHttp3CallFactory.create(client))
                .addInterceptor(signer)
                .build();
        return new NetClient(config, retrofit);
    }

    /** Url of the object: host/bucket/key. */
    public String objectUrl(UploadRequest request) {
        // Drops one trailing slash so the join has a single slash. For example, base "h/", bucket
        // "b" and key "k" give "h/b/" followed by the encoded key.
        String base = config.baseUrl();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + request.bucket + "/" + UrlUtils.encodeUrlPart(request.objectKey, true);
    }

    public <T> Call<ResponseBody> enqueue(String method, String url, RequestBody body, final Parser<T> parser,
                                          final MssNetCallback<T> callback) {
        // The body is optional: DELETE aborts pass null.
        Request.Builder builder = new Request.Builder().url(url).method(method);
        if (body != null) {
            builder.body(body);
        }
        Call<ResponseBody> call = retrofit.newCall(builder.build());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                // An unsuccessful answer carries its content in errorBody, so that is used when
                // body is null.
                ResponseBody answer = response.body() != null ? response.body() : response.errorBody();
                // Any non-2xx status becomes a ServerError holding the status code and the raw
                // answer bytes, and the parser is not run.
                if (!response.isSuccessful()) {
                    callback.onFailure(null, new ServerError(response.code(), bytes(answer)));
                    return;
                }
                T result;
                try {
                    // With no parser the result is null. Callers that need only headers use this.
                    result = parser == null ? null : parser.parse(answer);
                } catch (Exception e) {
                    callback.onFailure(new ClientException(e), null);
                    return;
                }
                // The raw response is kept so callers can still read headers such as ETag.
                callback.onResponse(Response.success(result, response.raw()));
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                // A cancelled call gives a ClientException with no cause, which tells it apart
                // from a real network failure.
                boolean canceled = t != null && "Canceled".equalsIgnoreCase(t.getMessage());
                callback.onFailure(canceled ? new ClientException() : new ClientException(t), null);
            }
        });
        return call;
    }

    /**
     * Gives an empty array for a missing body or a read failure, so building the ServerError never
     * throws.
     */
    private static byte[] bytes(ResponseBody body) {
        try {
            return body == null ? new byte[0] : body.bytes();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
