/*
 * A response body whose bytes come from one InputStream. bytes() and string() read that stream to
 * its end and close it, so the stream is used up after one read. Builder lets an interceptor wrap
 * an existing body's stream while keeping or resetting its type and length.
 */
package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The body of a response, read once from source().
 */
public abstract class ResponseBody implements Closeable {
    public abstract String contentType();

    /** -1 when unknown. */
    public abstract long contentLength();

    public abstract InputStream source();

    public byte[] bytes() throws IOException {
        InputStream in = source();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies 8 KB at a time until read() reports -1; the finally closes the stream even
            // when reading fails.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The body as text; a read failure is thrown unchecked. */
    public String string() {
        MediaType type = MediaType.parse(contentType());
        try {
            // The content type's charset parameter decides the decoding, with UTF-8 when there is
            // none; an unknown name makes Charset.forName throw.
            return new String(bytes(), Charset.forName(type != null && type.charset != null ? type.charset : "UTF-8"));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        try {
            // A null source is skipped and a failing close is ignored, so close() throws no
            // IOException.
            InputStream in = source();
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    /**
     * Copies a body's type and length and lets a decoder swap its stream.
     */
    public static final class Builder {
        private String contentType;
        private long contentLength = -1;
        private InputStream source;

        public Builder() {
        }

        public Builder(ResponseBody body) {
            this.contentType = body.contentType();
            this.contentLength = body.contentLength();
            // The builder takes the same stream object, so reading either body consumes the other.
            this.source = body.source();
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        /** The decoded length is unknown. */
        public Builder resetContentLength() {
            // Use after swapping in a decoding stream, because the original length counts the
            // encoded bytes.
            this.contentLength = -1;
            return this;
        }

        public Builder source(InputStream source) {
            this.source = source;
            return this;
        }

        public ResponseBody build() {
            // Captured into finals, so changing the builder after build() leaves the built body as
            // it was.
            final String type = contentType;
            final long length = contentLength;
            final InputStream in = source;
            return new ResponseBody() {
                @Override
                public String contentType() {
                    return type;
                }

                @Override
                public long contentLength() {
                    return length;
                }

                @Override
                public InputStream source() {
                    return in;
                }
            };
        }
    }
}
