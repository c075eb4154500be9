/*
 * Base OkHttp-style interceptor for the storage server's signing. It stamps the current GMT date,
 * asks the subclass for the Authorization value and any extra signed headers, then sends the
 * request with all of them. If no authorization is available, the request fails instead of being
 * sent.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adds the Date and Authorization headers of the storage server's signature scheme.
 */
public abstract class SignInterceptor implements Interceptor {
    public final String bizId;

    protected SignInterceptor(String bizId) {
        this.bizId = bizId;
    }

    /**
     * The Authorization value, or null when it cannot be had; headers the signature covers
     * (x-amz-...) are added to headers and sent too.
     */
    protected abstract String authorize(Request request, String date, List<SignHeader> headers);

    @Override
    public BasicRawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and
        // interceptors run on many threads. Locale.US and GMT keep the day and month names and the
        // time in the form the signature scheme expects.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The same date string is signed and sent as the Date header. If they differ, the server
        // rejects the signature.
        String date = format.format(new Date());
        List<SignHeader> headers = new ArrayList<>();
        String authorization = authorize(request, date, headers);
        // Throwing here fails the call, and NetClient reports that as a ClientException.
        if (authorization == null || authorization.isEmpty()) {
            throw new IOException("no authorization");
        }
        // Header replaces any existing value, so a Date or Authorization header already on the
        // request is overwritten.
        Request.Builder builder = request.newBuilder().header("Date", date).header("Authorization", authorization);
        for (SignHeader header : headers) {
            builder.header(header.getName(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    /**
     * Uses the Content-Type header first, then the body's type, then an empty string, so the
     * signature never gets a null.
     */
    protected static String contentType(Request request) {
        String type = request.header("Content-Type");
        if (type == null && request.body() != null) {
            type = request.body().contentType();
        }
        return type == null ? "" : type;
    }

    protected static String stringToSign(Request request, String date, List<SignHeader> headers) {
        // Content-MD5 is always signed as empty.
        return SignatureGenerator.buildStringToSign(request.method(), "", contentType(request), date, request.url(), headers);
    }
}
