package com.meituan.msi.api.cipher;

/**
 * Error codes of the cipher API (see CipherUtils).
 */
public final class CipherApi {
    /** Encryption or decryption failed. */
    public static final int CIPHER_ERROR_CODE = 20001;
    /** Data over the 2 MB limit of TTE. */
    public static final int DATA_TOO_LARGE_ERROR_CODE = 20002;

    private CipherApi() {
    }
}
