package com.meituan.dio.utils;

import java.nio.ByteBuffer;

/**
 * Decoding of encrypted archive entries. The scheme is not known here and the archives this app
 * writes are never encrypted, so an encrypted entry is refused.
 */
public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static void decodeRange(ByteBuffer buffer, int position, int length) {
        throw new UnsupportedOperationException("encrypted dio entries are not supported");
    }

    public static void decodeBytes(byte[] data) {
        throw new UnsupportedOperationException("encrypted dio entries are not supported");
    }
}
