package com.meituan.msi.api.cipher;

import com.meituan.msi.api.IMsiApi;

/**
 * The "cipher" MSI API of the service registry, with its error codes (see CipherUtils).
 */
public final class CipherApi implements IMsiApi {
    /** Encryption or decryption failed. */
    public static final int CIPHER_ERROR_CODE = 20001;
    /** Data over the 2 MB limit of TTE. */
    public static final int DATA_TOO_LARGE_ERROR_CODE = 20002;

}
