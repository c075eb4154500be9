/*
 * Sends requests to the log server whose address comes from a system property, through one shared
 * OkHttp client held by a lazily created singleton. request joins that address with a path, and
 * execute sends the call synchronously, blocking the calling thread until the answer or a timeout.
 * A missing address, an HTTP error or an exception all come back as null rather than being thrown.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the log server. The server address is a setting: the system property
 * "logan.upload.url" (for example http://host:port); without it nothing is sent.
 */
public final class LoganHttpClient {

    public static final String URL_PROPERTY = "logan.upload.url";

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first touches it, and class
     * initialization runs once.
     */
    public static final class InstanceHolder {
        public static final LoganHttpClient INSTANCE = new LoganHttpClient();
    }

    public static LoganHttpClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * One client serves every request so they share its connection pool; writing a body gets the
     * longest budget, 60 seconds.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private static String baseUrl() {
        String url = System.getProperty(URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Posts body (or GETs when body is null) to path with the headers; returns the response text, or
     * null when the server cannot be reached or answers with an HTTP error.
     */
    public final String request(String path, InputStream body, Map<String, String> headers) {
        String base = baseUrl();
        // On this path body is neither read nor closed; only execute closes it.
        if (base == null) {
            LogUtils.log("LoganHttpClient", "no log server set");
            return null;
        }
        return execute(base + path, body, headers);
    }

    /** Uploads a file's stream straight to the storage endpoint. */
    public final String uploadStream(InputStream body, Map<String, String> headers) {
        return request("/logger/upload.stream", body, headers);
    }

    private String execute(String url, InputStream body, Map<String, String> headers) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            String contentType = null;
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    // Content-Type is still sent as a header; it is noted here so the body carries
                    // the same media type.
                    if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                        contentType = entry.getValue();
                    }
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            // Without a body the builder keeps its default GET. The stream is read whole into
            // memory first, so a body costs its full size in heap.
            if (body != null) {
                byte[] bytes = readAll(body);
                builder.post(RequestBody.create(contentType == null ? null : MediaType.parse(contentType), bytes));
            }
            Response response = client.newCall(builder.build()).execute();
            try {
                // Non-2xx answers and empty bodies give the same null as an unreachable server.
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            LogUtils.log("LoganHttpClient", "request failed: " + e);
            return null;
        } finally {
            // The stream is closed whether the call worked or not, so callers hand its ownership
            // to execute.
            if (body != null) {
                try {
                    body.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
