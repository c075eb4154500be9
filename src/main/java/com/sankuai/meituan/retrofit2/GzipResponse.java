package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

/**
 * A response whose gzip body is decoded on read; Content-Encoding and Content-Length are gone.
 */
public final class GzipResponse extends BasicRawResponse {
    public GzipResponse(String url, int code, String reason, ResponseHeaders headers, GzipResponseBody body) {
        super(url, code, reason, headers, body);
    }
}
