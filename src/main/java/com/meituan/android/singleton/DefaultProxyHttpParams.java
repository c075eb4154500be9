/*
 * HttpParams that answers only the "http.route.default-proxy" key: reads return null, so no
 * default proxy is set, and writes are accepted and discarded. Any other name, read or written,
 * throws IllegalArgumentException carrying that name; copy and removeParameter are unsupported.
 */
package com.meituan.android.singleton;

import org.apache.http.params.AbstractHttpParams;
import org.apache.http.params.HttpParams;

public final class DefaultProxyHttpParams extends AbstractHttpParams {
    public DefaultProxyHttpParams() {
    }

    @Override
    public final Object getParameter(String name) {
        if (name.equals("http.route.default-proxy")) {
            return null;
        }
        throw new IllegalArgumentException(name);
    }

    @Override
    public final HttpParams setParameter(String name, Object value) {
        if (name.equals("http.route.default-proxy")) {
            return this;
        }
        throw new IllegalArgumentException(name);
    }

    @Override
    public final HttpParams copy() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeParameter(String name) {
        throw new UnsupportedOperationException();
    }
}
