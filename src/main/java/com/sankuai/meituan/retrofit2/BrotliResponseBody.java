/*
 * Serves a br body that was already decoded into bytes from memory. The wrapped body's content
 * type is copied and that body is closed in the constructor, so only this object may be read
 * afterward.
 */
package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A br-encoded body already decoded into bytes.
 */
public final class BrotliResponseBody extends ResponseBody {
    private final String contentType;
    private final byte[] bytes;
    private final InputStream source;

    public BrotliResponseBody(ResponseBody body, byte[] bytes) {
        this.contentType = body.contentType();
        this.bytes = bytes;
        // The single stream is made up front, so every source() call returns it. Bytes read
        // through one call are gone for the next, and bytes must not be null.
        this.source = new ByteArrayInputStream(bytes);
        body.close();
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public InputStream source() {
        return source;
    }
}
