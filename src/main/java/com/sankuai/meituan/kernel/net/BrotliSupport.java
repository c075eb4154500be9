/*
 * Decodes a whole Brotli body held in memory into a new byte array. Any decode failure becomes an
 * IBrotliService.BrotliException with ERROR_DECODE.
 */
package com.sankuai.meituan.kernel.net;

import org.brotli.dec.BrotliInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Decodes "br" bodies with the pure-Java Brotli decoder.
 */
public final class BrotliSupport {
    /** Error code of a stream the decoder rejects. */
    public static final int ERROR_DECODE = -1;

    private BrotliSupport() {
    }

    public static boolean isAvailable() {
        // Returns true without any check.
        return true;
    }

    public static byte[] decompress(byte[] input) throws IBrotliService.BrotliException {
        try {
            BrotliInputStream in = new BrotliInputStream(new ByteArrayInputStream(input));
            try {
                // The buffer starts at four times the input size, e.g. 40 000 bytes for a 10
                // 000-byte body, and grows if the output is larger.
                ByteArrayOutputStream out = new ByteArrayOutputStream(input.length * 4);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                // The decoder stream is closed on success and on failure.
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeExceptions, such as a null input, are wrapped too, so callers only need to
            // handle the checked exception.
            throw new IBrotliService.BrotliException(ERROR_DECODE, "brotli decode failed: " + e.getMessage(), e);
        }
    }
}
