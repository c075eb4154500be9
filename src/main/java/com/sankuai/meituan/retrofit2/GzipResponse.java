package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.Response2;

/**
 * A response whose gzip body is decoded on read; Content-Encoding and Content-Length are gone.
 */
public final class GzipResponse extends Response2 {
    public GzipResponse(String url, int code, String reason, ResponseHeaders headers, GzipResponseBody body) {
        super(url, code, reason, headers, body);
    }
}
