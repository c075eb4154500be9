/*
 * Immutable HTTP request made through Request.Builder. build() copies the builder's header and
 * color-tag lists into unmodifiable lists, so later builder edits never reach a built request.
 * newBuilder() starts a fresh builder from copies of a request's values, for making a changed
 * version of it.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP request as the fork's call factories and interceptors see it: the URL is a String and
 * the headers an ordered list.
 */
public final class Request {
    private final String url;
    private final String method;
    private final List<Header> headers;
    private final RequestBody body;
    private final int timeout;
    private final boolean streaming;
    private final List<String> colorTags;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.body = builder.body;
        this.timeout = builder.timeout;
        this.streaming = builder.streaming;
        this.colorTags = Collections.unmodifiableList(new ArrayList<>(builder.colorTags));
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public List<Header> headers() {
        return headers;
    }

    /** The last header of that name (case-insensitive), or null. */
    public String header(String name) {
        return HttpHeaderUtils.getHeader(name, headers);
    }

    public RequestBody body() {
        return body;
    }

    /** Read timeout in ms; -1 keeps the client's, 0 means none. */
    public int timeout() {
        return timeout;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + "}";
    }

    public static final class Builder {
        String url;
        /**
         * Defaults: method GET, timeout -1 (keep the client's), no body, not streaming.
         */
        String method = "GET";
        List<Header> headers = new ArrayList<>();
        RequestBody body;
        int timeout = -1;
        boolean streaming;
        List<String> colorTags = new ArrayList<>();

        public Builder() {
        }

        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            // The request's own lists are unmodifiable, so the builder takes copies it can add to
            // and remove from.
            this.headers = new ArrayList<>(request.headers);
            this.body = request.body;
            this.timeout = request.timeout;
            this.streaming = request.streaming;
            this.colorTags = new ArrayList<>(request.colorTags);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            // For example, "post" is stored as "POST"; null restores the GET default.
            this.method = method == null ? "GET" : method.toUpperCase();
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder streaming(boolean streaming) {
            this.streaming = streaming;
            return this;
        }

        /**
         * Tags accumulate in call order; duplicates are kept.
         */
        public Builder addColorTag(String tag) {
            this.colorTags.add(tag);
            return this;
        }

        public Builder headers(List<Header> headers) {
            // The given list is copied, so changing it after this call does not affect the
            // builder; null gives an empty list.
            this.headers = headers == null ? new ArrayList<Header>() : new ArrayList<>(headers);
            return this;
        }

        /** Replaces every header of that name. */
        public Builder header(String name, String value) {
            // Example: with "Accept: a" and "accept: b" present, header("Accept", "c") removes
            // both (case-insensitively) and appends "Accept: c" at the end of the list.
            removeHeader(name);
            return addHeader(name, value);
        }

        public Builder addHeader(String name, String value) {
            headers.add(new Header(name, value));
            return this;
        }

        public Builder removeHeader(String name) {
            // Walks backwards so that removing index i does not shift the entries still to be
            // checked.
            for (int i = headers.size() - 1; i >= 0; i--) {
                if (headers.get(i).getName().equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return this;
        }

        public Request build() {
            // Only a null url is rejected; the string itself is not parsed or checked here.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
