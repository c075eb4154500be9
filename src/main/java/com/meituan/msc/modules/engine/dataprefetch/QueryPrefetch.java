/*
 * Resolves the "query" key to the URL's query string and "query.<name>" keys to single parameters.
 * Parameters are parsed lazily on the first fetch and reused afterwards.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.text.TextUtils;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.lib.interfaces.prefetch.AbstractPrefetcher;

import java.util.Map;

/**
 * 处理字段值是链接的预处理
 */
public final class QueryPrefetch extends AbstractPrefetcher {
    public String url;
    public Map<String, String> queryParams;

    public QueryPrefetch(String url) {
        this.url = url;
    }

    @Override
    public Object fetch(String key) {
        // Parsing is retried on each call while it keeps returning null.
        if (queryParams == null) {
            queryParams = UrlUtils.parseQueryParams(url);
        }

        // "query.xxx" -> "xxx"
        String prefixedKey = key != null && key.startsWith("query.") ? key.substring(6) : null;
        // A "query.x" key whose parameters could not be parsed fails the "query" test below and
        // returns null.
        if (prefixedKey != null && queryParams != null) {
            return queryParams.get(prefixedKey);
        } else if (TextUtils.equals(key, "query")) {
            return UrlUtils.getQuery(url);
        }
        return null;
    }

    @Override
    public boolean canPrefetch(String key) {
        // && binds tighter than ||, so a null key reaches TextUtils.equals and yields false.
        return key != null && key.startsWith("query.") || TextUtils.equals(key, "query");
    }
}
