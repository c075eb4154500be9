/*
 * Retrofit interceptor that rewrites each outgoing request URL into its ASCII form and then passes
 * the request down the chain. A single instance is created lazily and shared. If parsing or
 * rebuilding throws, the error is logged and the original request is sent unchanged.
 */
package com.sankuai.kga.util;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.io.IOException;

public final class CommonInfoInterceptor implements Interceptor {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2755614997075704358L);
    }

    public static CommonInfoInterceptor instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CommonInfoInterceptor getInstance() {
        if (instance == null) {
            instance = new CommonInfoInterceptor();
        }
        return instance;
    }

    @Override
    public final com.sankuai.meituan.retrofit2.raw.BasicRawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder;
        try {
            // A null or unparsable URL makes url.uri() throw, and the catch block then keeps the
            // original request. toASCIIString percent-encodes non-ASCII characters as their UTF-8
            // bytes.
            HttpUrl url = HttpUrl.parse(request.url());
            builder = request.newBuilder();
            builder.url(encodeUrl(url.uri().toASCIIString()));
            request = builder.build();
        } catch (Exception e) {
            KgaLogger.logErrorWithThrowable("CommonInfoInterceptor", "", e);
        }
        // Uses the rewritten request, or the untouched request after an exception.
        return chain.proceed(request);
    }

    private String encodeUrl(String str) {
        // Round-trips the string through the Android Uri builder, which returns it rebuilt from
        // its parsed parts.
        return Uri.parse(str).buildUpon().toString();
    }
}
