package com.sankuai.meituan.kernel.net;

import java.io.IOException;

/**
 * A Brotli decoder service (ServiceLoader "cronet_brotli_service").
 */
public interface IBrotliService {
    boolean isEnabled();

    int getVersion();

    byte[] decompress(byte[] input) throws BrotliException;

    /** A failed decode, with the decoder's error code. */
    class BrotliException extends IOException {
        private final int errorCode;

        public BrotliException(int errorCode, String message, Throwable cause) {
            super(message, cause);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
