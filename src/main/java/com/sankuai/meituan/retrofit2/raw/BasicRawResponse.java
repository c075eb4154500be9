/*
 * Holds one response's URL, status code, reason phrase, headers and body, and returns them
 * unchanged through the RawResponse getters. Both constructors end in the list constructor: the
 * ResponseHeaders one converts with toList() first, and the Builder collects fields one by one
 * before build() passes them on.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.ResponseHeaders;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain raw response, also the base of the decoded (gzip, br) responses.
 */
public class BasicRawResponse implements RawResponse {
    private final String url;
    private final int code;
    private final String reason;
    private final List<Header> headers;
    private final ResponseBody body;

    public BasicRawResponse(String url, int code, String reason, List<Header> headers, ResponseBody body) {
        this.url = url;
        this.code = code;
        this.reason = reason;
        // A null list becomes an empty ArrayList, so headers() never returns null. A non-null list
        // is stored as the same reference, so later changes to it show through.
        this.headers = headers == null ? new ArrayList<Header>() : headers;
        this.body = body;
    }

    public BasicRawResponse(String url, int code, String reason, ResponseHeaders headers, ResponseBody body) {
        // A null ResponseHeaders throws NullPointerException here, because toList() is called on
        // it before delegating.
        this(url, code, reason, headers.toList(), body);
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String reason() {
        return reason;
    }

    @Override
    public List<Header> headers() {
        return headers;
    }

    @Override
    public ResponseBody body() {
        return body;
    }

    /**
     * Fields that are never set reach build() as null, or 0 for code. Unset headers therefore end
     * up as an empty list.
     */
    public static final class Builder {
        private String url;
        private int code;
        private String reason;
        private List<Header> headers;
        private ResponseBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public BasicRawResponse build() {
            return new BasicRawResponse(url, code, reason, headers, body);
        }
    }
}
