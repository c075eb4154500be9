/*
 * Sends requests over plain HTTP with one OkHttp client shared by every instance. exec wraps the
 * blocking execSync in an Observable that runs on the io scheduler. execSync copies the headers,
 * builds the body from the request's input stream through readAll, runs the call and copies
 * status, headers and body into a Response. Any exception becomes a status -1 Response instead of
 * an error.
 */
package com.dianping.nvnetwork.http.impl;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.HttpService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The plain HTTP channel (tunnel 0), over OkHttp. A request that cannot be sent answers a response
 * with status -1 and the exception as error; an HTTP error status is a response too.
 */
public class RxDefaultHttpService implements HttpService {

    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    private static volatile OkHttpClient sharedClient;

    public final OkHttpClient client;

    public RxDefaultHttpService() {
        // Double-checked creation through the volatile field makes every later instance reuse the
        // first client (15 s connect, 30 s read timeouts), so they share its connection pool.
        if (sharedClient == null) {
            synchronized (RxDefaultHttpService.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS).build();
                }
            }
        }
        client = sharedClient;
    }

    @Override
    public Observable<Response> exec(final Request request) {
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                // The blocking call runs on whichever thread subscribes, which subscribeOn places
                // on the io scheduler; the result is dropped if the subscriber has left in the
                // meantime.
                Response response = execSync(request);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Response execSync(Request request) {
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
            String contentType = null;
            // Null keys or values are skipped, and the last Content-Type header (matched in any
            // case) sets the body's media type.
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                if (header.getKey() == null || header.getValue() == null) {
                    continue;
                }
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
                builder.header(header.getKey(), header.getValue());
            }
            RequestBody body = null;
            InputStream input = request.input();
            // An input body is read whole into memory. Without input, POST and PUT get an empty
            // form body because OkHttp rejects these methods without one, while other methods send
            // no body.
            if (input != null) {
                body = RequestBody.create(contentType == null ? FORM : MediaType.parse(contentType), readAll(input));
            } else if ("POST".equals(request.method()) || "PUT".equals(request.method())) {
                body = RequestBody.create(FORM, new byte[0]);
            }
            builder.method(request.method(), body);
            // A positive request timeout (ms) becomes a whole-call timeout on a derived client
            // that shares the pool; zero or less keeps the shared client as it is.
            OkHttpClient callClient = request.timeout() > 0
                    ? client.newBuilder().callTimeout(request.timeout(), TimeUnit.MILLISECONDS).build() : client;
            okhttp3.Response httpResponse = callClient.newCall(builder.build()).execute();
            try {
                HashMap<String, String> headers = new HashMap<>();
                for (String name : httpResponse.headers().names()) {
                    headers.put(name, httpResponse.header(name));
                }
                // The body is read in full before the finally block closes the response and
                // releases its connection.
                byte[] result = httpResponse.body() == null ? null : httpResponse.body().bytes();
                Response.Builder rb = new Response.Builder().statusCode(httpResponse.code()).headers(headers)
                        .result(result).tunnel(0).originalUrl(request.url());
                // A status of 400 or above still returns a normal response, carrying both the body
                // and an error such as "HTTP 404".
                if (httpResponse.code() >= 400) {
                    rb.error("HTTP " + httpResponse.code());
                }
                return rb.build();
            } finally {
                httpResponse.close();
            }
        } catch (Exception e) {
            // Bad URLs, I/O errors and timeouts all end here as status -1 carrying the exception.
            return new Response.Builder().statusCode(-1).error(e).tunnel(0).originalUrl(request.url()).build();
        }
    }

    /** The whole body, with the stream rewound afterwards where it supports a mark. */
    public static byte[] readAll(InputStream in) throws IOException {
        // Marking with an unlimited read limit lets the same stream be read again, for example
        // once for the tunnel's JSON frame and once more for an HTTP failover send.
        if (in.markSupported()) {
            in.mark(Integer.MAX_VALUE);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        if (in.markSupported()) {
            in.reset();
        }
        return out.toByteArray();
    }
}
