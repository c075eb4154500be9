/*
 * Exposes encrypt and decrypt to pages and routes each call by cipherType to CipherUtils, which
 * reports back through a callback. encrypt turns the text into UTF-8 bytes first, while decrypt
 * hands the Base64 text over as it is. replyTo adapts that callback to the MsiContext and wraps a
 * result string in a CipherResponse, so both methods reply asynchronously through the same path.
 * Decryption exists only for AES and RSA; the TTE types get a 400 error instead.
 */
package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

import java.nio.charset.StandardCharsets;

/**
 * The "cipher" MSI API of the service registry: encrypt and decrypt with AES (cipherType 1), RSA
 * with an X.509 public key (2), and encrypt with TTE (3 FIPS, 4 SM); see CipherUtils.
 */
public final class CipherApi implements IMsiApi {
    /** Encryption or decryption failed. */
    public static final int CIPHER_ERROR_CODE = 20001;
    /** Data over the 2 MB limit of TTE. */
    public static final int DATA_TOO_LARGE_ERROR_CODE = 20002;

    @MsiSupport
    public static class CipherParam {
        /** Plain text to encrypt, Base64 text to decrypt. */
        @MsiParamChecker(required = true)
        public String data;
        @MsiParamChecker(in = {"1", "2", "3", "4"})
        public int cipherType;
        public String key;
        public String iv;
        /** AES transformation, "AES/CBC/PKCS5Padding" when not given. */
        public String transformation;
        /** TTE namespace. */
        public String namespace;
    }

    @MsiSupport
    public static class CipherResponse {
        public String data;
    }

    @MsiApiMethod(name = "encrypt", request = CipherParam.class, response = CipherResponse.class)
    public void encrypt(CipherParam param, MsiContext context) {
        // Only encryption encodes the input: it is plain text, so its UTF-8 bytes are what gets
        // encrypted.
        byte[] content = param.data.getBytes(StandardCharsets.UTF_8);
        if (param.cipherType == 1) {
            CipherUtils.encryptAesBase64(content, param.key, param.iv, transformationOf(param), replyTo(context));
        } else if (param.cipherType == 2) {
            CipherUtils.encryptRsaBase64(content, param.key, replyTo(context));
        } else {
            // Every cipherType other than 1 or 2 ends up here. The type itself is passed on so
            // CipherUtils can tell TTE variants 3 and 4 apart.
            CipherUtils.tteEncryptSafe(content, param.cipherType, param.namespace, replyTo(context));
        }
    }

    @MsiApiMethod(name = "decrypt", request = CipherParam.class, response = CipherResponse.class)
    public void decrypt(CipherParam param, MsiContext context) {
        if (param.cipherType == 1) {
            CipherUtils.decryptAesBase64(param.data, param.key, param.iv, transformationOf(param), replyTo(context));
        } else if (param.cipherType == 2) {
            CipherUtils.decryptRsaBase64(param.data, param.key, replyTo(context));
        } else {
            // Types other than 1 and 2 have no decryption, so the call is answered at once and
            // never reaches CipherUtils.
            context.onError(400, "TTE only encrypts", ErrorCodes.of(29999));
        }
    }

    private static String transformationOf(CipherParam param) {
        // Only a null transformation gets the default; an empty string is passed to CipherUtils
        // unchanged.
        return param.transformation == null ? "AES/CBC/PKCS5Padding" : param.transformation;
    }

    private static CipherUtils.CipherCallback replyTo(final MsiContext context) {
        return new CipherUtils.CipherCallback() {
            @Override
            public void onError(int code, String message, IError error) {
                // The error code, message and IError reach the page exactly as CipherUtils gave
                // them.
                context.onError(code, message, error);
            }

            @Override
            public void onSuccess(String result) {
                CipherResponse response = new CipherResponse();
                response.data = result;
                context.onSuccess(response);
            }
        };
    }
}
