/*
 * Reads a whole file or stream into a byte array. The DioFile overload opens the file's stream and
 * hands it to the stream overload, which owns and closes it.
 */
package com.meituan.msc.common.utils;

import com.meituan.dio.easy.DioFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File contents.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static byte[] readBytes(DioFile file) throws IOException {
        return readBytes(file.getInputStream());
    }

    /** All bytes of the stream; the stream is closed. */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8192-byte chunks until read reports no more data; an IOException from read
            // still closes the stream through the finally block.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
