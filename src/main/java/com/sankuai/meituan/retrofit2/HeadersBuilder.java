package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects request headers from a map into the fork's header list.
 */
public final class HeadersBuilder {
    private final List<Header> headers = new ArrayList<>();

    public static HeadersBuilder of(Map<String, String> map) {
        HeadersBuilder builder = new HeadersBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.headers.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
        }
        return builder;
    }

    /** Case-insensitive, so "content-type" finds "Content-Type". */
    public String get(String name) {
        return HttpHeaderUtils.getHeader(name, headers);
    }

    /** The live list, for adding headers in place. */
    public List<Header> getHeaders() {
        return headers;
    }

    public List<Header> toHeaders() {
        return new ArrayList<>(headers);
    }
}
