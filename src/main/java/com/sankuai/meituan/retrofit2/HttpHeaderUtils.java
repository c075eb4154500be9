package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * Header lookups over the fork's header lists.
 */
public final class HttpHeaderUtils {
    private HttpHeaderUtils() {
    }

    /** The last value of that header (case-insensitive), or null. */
    public static String getHeader(String name, List<Header> headers) {
        if (name == null || headers == null) {
            return null;
        }
        String value = null;
        for (Header header : headers) {
            if (name.equalsIgnoreCase(header.getName())) {
                value = header.getValue();
            }
        }
        return value;
    }

    /** Whether the response to a request with this method carries a body (RFC 7230 3.3.3). */
    public static boolean hasBody(String method, RawResponse response) {
        if ("HEAD".equalsIgnoreCase(method)) {
            return false;
        }
        int code = response.code();
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        }
        String length = getHeader("Content-Length", response.headers());
        if (length != null) {
            try {
                if (Long.parseLong(length.trim()) > 0) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
                // not a length
            }
        }
        return "chunked".equalsIgnoreCase(getHeader("Transfer-Encoding", response.headers()));
    }
}
