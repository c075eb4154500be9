/*
 * Holds its own copy of a header list. of(), newBuilder() and toList() each copy, so neither the
 * list passed in nor a list handed out can change the stored headers.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.List;

/**
 * An immutable copy of a response's header list with a builder for dropping headers.
 */
public final class ResponseHeaders {
    private final List<Header> headers;

    private ResponseHeaders(List<Header> headers) {
        this.headers = headers;
    }

    public static ResponseHeaders of(List<Header> headers) {
        return new ResponseHeaders(headers == null ? new ArrayList<Header>() : new ArrayList<>(headers));
    }

    public Builder newBuilder() {
        return new Builder(new ArrayList<>(headers));
    }

    public List<Header> toList() {
        return new ArrayList<>(headers);
    }

    public static final class Builder {
        private final List<Header> headers;

        Builder(List<Header> headers) {
            this.headers = headers;
        }

        public Builder removeAll(String name) {
            // Case-insensitive, so removeAll("set-cookie") drops every "Set-Cookie" entry; walking
            // from the end keeps the indexes not yet visited stable.
            for (int i = headers.size() - 1; i >= 0; i--) {
                if (headers.get(i).getName().equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return this;
        }

        public ResponseHeaders build() {
            // Wraps the builder's list without copying it again.
            return new ResponseHeaders(headers);
        }
    }
}
