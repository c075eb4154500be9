package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.Response2;

/**
 * A response whose br body was decoded; Content-Encoding and Content-Length are gone.
 */
public final class BrotliResponse extends Response2 {
    public BrotliResponse(String url, int code, String reason, ResponseHeaders headers, BrotliResponseBody body) {
        super(url, code, reason, headers, body);
    }
}
