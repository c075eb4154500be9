/*
 * Wraps fixed content as a RequestBody whose length is known before writing.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Builds request bodies from bytes or text.
 */
public final class RequestBodyFactory {
    private RequestBodyFactory() {
    }

    public static RequestBody create(final byte[] content, final String contentType) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }

    public static RequestBody create(String content, String contentType) {
        MediaType type = MediaType.parse(contentType);
        // The charset comes from the content type's charset parameter, else UTF-8; for example,
        // "text/plain; charset=ISO-8859-1" encodes in ISO-8859-1 and "application/json" in UTF-8.
        // An unknown charset name makes Charset.forName throw.
        Charset charset = Charset.forName(type != null && type.charset != null ? type.charset : "UTF-8");
        return create(content.getBytes(charset), contentType);
    }
}
