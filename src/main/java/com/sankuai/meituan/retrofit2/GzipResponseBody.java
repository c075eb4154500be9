/*
 * Decodes a gzip body lazily. The first source() wraps the underlying stream in a GZIPInputStream,
 * later calls return that same stream, and the content type passes through from the wrapped body.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * A gzip-encoded body read as its decoded bytes (length unknown).
 */
public final class GzipResponseBody extends ResponseBody {
    private final ResponseBody body;
    private InputStream source;

    public GzipResponseBody(ResponseBody body) {
        this.body = body;
    }

    @Override
    public String contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // Returns -1 because the decoded size is unknown until the stream has been read to its
        // end.
        return -1;
    }

    @Override
    public synchronized InputStream source() {
        if (source == null) {
            try {
                // GZIPInputStream reads the gzip header here, so a body without one fails on this
                // first call as an IllegalStateException. Synchronized keeps two threads from
                // wrapping the stream twice.
                source = new GZIPInputStream(body.source());
            } catch (IOException e) {
                throw new IllegalStateException("bad gzip body", e);
            }
        }
        return source;
    }
}
