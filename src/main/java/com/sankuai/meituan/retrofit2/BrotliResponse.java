package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

/**
 * A response whose br body was decoded; Content-Encoding and Content-Length are gone.
 */
public final class BrotliResponse extends BasicRawResponse {
    public BrotliResponse(String url, int code, String reason, ResponseHeaders headers, BrotliResponseBody body) {
        super(url, code, reason, headers, body);
    }
}
