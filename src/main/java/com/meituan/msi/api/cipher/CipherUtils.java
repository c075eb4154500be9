/*
 * Static helpers that run AES and RSA encryption or decryption, plus TTE encryption, and report
 * the result through a CipherCallback instead of returning it. The public Base64 and
 * tteEncryptSafe entry points wrap the throwing workers aesCrypt, rsaCrypt and tteEncrypt. Those
 * wrappers turn any Throwable into onError with code 500, while the workers call onSuccess
 * themselves. Each static method first asks PatchProxy whether a redirect is installed for it; if
 * so, it hands over its arguments and skips its own body. TTE instances are built on demand and
 * kept in the shared tteInstances map for later calls.
 */
package com.meituan.msi.api.cipher;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IError;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.EnvUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.tte.TTE;

import java.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {
    /**
     * Redirect checked at the top of each method; when PatchProxy reports support for a method's
     * id, the redirect's result replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TTE instances keyed by suite, environment and namespace, filled by loadTTE and shared by all
     * callers.
     */
    public static final ConcurrentHashMap tteInstances = new ConcurrentHashMap();

    /**
     * aes key 需要是16个字节
     */
    public static byte[] toAesKey(String key) {
        Object[] params = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 3679281)) {
            return (byte[]) PatchProxy.accessDispatch(params, null, redirect, 3679281);
        }
        try {
            // A null key throws here and is caught below, so the method returns null instead of a
            // key.
            byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
            // The key is always 16 bytes: up to 16 UTF-8 bytes are copied and the rest stay zero.
            // For example, "abc" gives 3 key bytes then 13 zeros, and a 20-byte string keeps only
            // its first 16.
            byte[] aesKey = new byte[16];
            System.arraycopy(bytes, 0, aesKey, 0, Math.min(bytes.length, 16));
            return aesKey;
        } catch (Exception e) {
            MsiLog.d("create Secret key error");
            return null;
        }
    }

    public static void decryptAesBase64(String content, String key, String iv, String padding,
            CipherCallback callback) {
        Object[] params = {content, key, iv, padding, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 3648233)) {
            PatchProxy.accessDispatch(params, null, redirect, 3648233);
            return;
        }
        try {
            // content must be Base64 text without line breaks; malformed input makes decode throw,
            // which lands in the catch below.
            aesCrypt(Base64.decode(content, Base64.NO_WRAP), key, iv, padding, Cipher.DECRYPT_MODE,
                    callback);
        } catch (Throwable e) {
            // Failures from decoding, key setup or the cipher are all reported as code 500 with
            // the exception's message, which may be null.
            callback.onError(500, e.getMessage(), ErrorCodes.of(CipherApi.CIPHER_ERROR_CODE));
        }
    }

    /**
     * If onSuccess throws inside a worker, the wrapping method's catch then also calls onError for
     * the same request.
     */
    public interface CipherCallback {
        void onError(int code, String message, IError error);

        void onSuccess(String result);
    }

    public static void decryptRsaBase64(String content, String key, CipherCallback callback) {
        Object[] params = {content, key, "RSA/None/PKCS1Padding", callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 10969266)) {
            PatchProxy.accessDispatch(params, null, redirect, 10969266);
            return;
        }
        try {
            // key is parsed as a public key only, through getRsaPublicKey.
            rsaCrypt(Base64.decode(content, Base64.NO_WRAP), key, Cipher.DECRYPT_MODE, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ErrorCodes.of(CipherApi.CIPHER_ERROR_CODE));
        }
    }

    public static void aesCrypt(byte[] content, String key, String iv, String transformation, int mode,
            CipherCallback callback) throws Exception {
        Object[] params = {content, key, iv, transformation, new Integer(mode), callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 12686106)) {
            PatchProxy.accessDispatch(params, null, redirect, 12686106);
            return;
        }
        byte[] aesKey = toAesKey(key);
        // transformation picks algorithm, mode and padding, e.g. "AES/CBC/PKCS5Padding"; an
        // unknown one throws to the caller.
        Cipher instance = Cipher.getInstance(transformation);
        // Only this exact string is initialised without an IV; every other transformation gets an
        // IV derived from iv the same way as the key, so it is truncated or zero-filled to 16
        // bytes.
        if (TextUtils.equals(transformation, "AES/ECB/PKCS5Padding")) {
            instance.init(mode, new SecretKeySpec(aesKey, "AES"));
        } else {
            // A null iv makes toAesKey return null, and building the IvParameterSpec then throws
            // to the caller.
            byte[] ivBytes = toAesKey(iv);
            instance.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(ivBytes));
        }
        byte[] result = instance.doFinal(content);
        // 1 is Cipher.ENCRYPT_MODE: binary ciphertext is Base64-encoded before becoming a String,
        // while decrypted bytes are read directly as UTF-8 text.
        if (mode == 1) {
            result = Base64.encode(result, Base64.NO_WRAP);
        }
        callback.onSuccess(new String(result, StandardCharsets.UTF_8));
    }

    public static void rsaCrypt(byte[] content, String key, int mode, CipherCallback callback)
            throws Exception {
        Object[] params = {content, key, "RSA/None/PKCS1Padding", new Integer(mode), callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 3233887)) {
            PatchProxy.accessDispatch(params, null, redirect, 3233887);
            return;
        }
        RSAPublicKey publicKey = getRsaPublicKey(key);
        // The modulus size fixes the block length used in doFinal; a 2048-bit key gives 256-byte
        // blocks.
        int bitLength = publicKey.getModulus().bitLength();
        Cipher rsaCipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        rsaCipher.init(mode, publicKey);
        byte[] result = doFinal(rsaCipher, mode, content, bitLength);
        if (mode == 1) {
            callback.onSuccess(Base64.encodeToString(result, 2));
        } else {
            callback.onSuccess(new String(result, StandardCharsets.UTF_8));
        }
    }

    private static RSAPublicKey getRsaPublicKey(String key) throws Exception {
        Object[] params = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 12407901)) {
            return (RSAPublicKey) PatchProxy.accessDispatch(params, null, redirect, 12407901);
        }
        // key must be Base64 of an X.509-encoded public key, i.e. a PEM body without its BEGIN/END
        // lines (flag 2 is NO_WRAP).
        byte[] keyBytes = Base64.decode(key, 2);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    /**
     * RSA works block by block; with PKCS1 padding each plain block is 11 bytes shorter than the key.
     */
    private static byte[] doFinal(Cipher cipher, int mode, byte[] content, int bitLength) throws Exception {
        Object[] params = {cipher, new Integer(mode), content, new Integer(bitLength)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 12034136)) {
            return (byte[]) PatchProxy.accessDispatch(params, null, redirect, 12034136);
        }
        int blockSize;
        // Mode 2 (decrypt) reads whole-modulus blocks, e.g. 256 bytes for 2048 bits; encryption
        // splits plaintext into 245-byte pieces.
        if (mode == 2) {
            blockSize = bitLength / 8;
        } else {
            blockSize = (bitLength / 8) - 11;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int length = content.length;
        int blockIndex = 0;
        int offset = 0;
        // Each doFinal call handles one block and resets the cipher for the next. Encrypting 500
        // bytes with a 2048-bit key runs 245, 245 and 10 bytes and yields 3 × 256 = 768 bytes.
        // Empty content skips the loop and returns an empty array.
        while (length > offset) {
            byte[] block = content.length - offset > blockSize ? cipher.doFinal(content, offset, blockSize)
                    : cipher.doFinal(content, offset, content.length - offset);
            outputStream.write(block, 0, block.length);
            blockIndex++;
            // offset is recomputed from the block count, so it always lands on a multiple of
            // blockSize.
            offset = blockIndex * blockSize;
        }
        byte[] byteArray = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
        return byteArray;
    }

    /**
     * 调用tte库加密
     */
    public static void tteEncrypt(byte[] content, int cipherType, String namespace,
            CipherCallback callback) throws Exception {
        Object[] params = {content, new Integer(cipherType), namespace, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 5153793)) {
            PatchProxy.accessDispatch(params, null, redirect, 5153793);
            return;
        }
        // 2097152 bytes is 2 × 1024 × 1024; larger input is rejected with code 400 before any TTE
        // work.
        if (content.length > 2097152) {
            callback.onError(400, "TTE加密数据超过2M限制", ErrorCodes.of(CipherApi.DATA_TOO_LARGE_ERROR_CODE));
            return;
        }
        TTE.CipherSuite cipherSuite;
        // cipherType 3 selects FIPS and 4 selects SM; any other value gets code 400 and error
        // 29999.
        if (cipherType == 3) {
            cipherSuite = TTE.CipherSuite.FIPS;
        } else if (cipherType == 4) {
            cipherSuite = TTE.CipherSuite.SM;
        } else {
            callback.onError(400, "TTE当前不支持这种加密类型: ", ErrorCodes.of(29999));
            return;
        }
        TTE.Env env;
        // Only an environment named "prod", in any letter case, uses PROD; any other value, null
        // included, falls back to TEST.
        if ("prod".equalsIgnoreCase(EnvUtils.getEnv())) {
            env = TTE.Env.PROD;
        } else {
            env = TTE.Env.TEST;
        }
        // A null or empty namespace shares the "msi-default" instance for its suite and
        // environment.
        if (TextUtils.isEmpty(namespace)) {
            namespace = "msi-default";
        }
        TTE loadTTE = loadTTE(cipherSuite, env, namespace);
        // Exceptions from loading or encrypting propagate to the caller, such as tteEncryptSafe.
        callback.onSuccess(loadTTE.encryptAndBase64Encode(content));
    }

    /**
     * 根据环境和安全等级获取tte实例，单例保存
     */
    private static TTE loadTTE(TTE.CipherSuite cipherSuite, TTE.Env env, String namespace) {
        Object[] params = {cipherSuite, env, namespace};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 11925524)) {
            return (TTE) PatchProxy.accessDispatch(params, null, redirect, 11925524);
        }
        // e.g. FIPS, PROD and "msi-default" give "FIPS_PROD_msi-default", so each combination gets
        // its own instance.
        String cacheKey = cipherSuite.name() + "_" + env.name() + "_" + namespace;
        ConcurrentHashMap instances = tteInstances;
        TTE tte = (TTE) instances.get(cacheKey);
        if (tte == null) {
            TTE.Config.Builder builder = TTE.Config.builder();
            builder.setCipherSuite(cipherSuite);
            builder.setEnv(env);
            builder.setNamespace(namespace);
            TTE.Config config = builder.build();
            // Created with the context from MsiConstants and stored so later calls with the same
            // key reuse it.
            tte = TTE.instance(MsiConstants.getContext(), config);
            instances.put(cacheKey, tte);
        }
        return tte;
    }

    public static void encryptAesBase64(byte[] content, String key, String iv, String transformation,
            CipherCallback callback) {
        Object[] params = {content, key, iv, transformation, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 14349880)) {
            PatchProxy.accessDispatch(params, null, redirect, 14349880);
            return;
        }
        try {
            aesCrypt(content, key, iv, transformation, Cipher.ENCRYPT_MODE, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ErrorCodes.of(CipherApi.CIPHER_ERROR_CODE));
        }
    }

    public static void encryptRsaBase64(byte[] content, String key, CipherCallback callback) {
        Object[] params = {content, key, "RSA/None/PKCS1Padding", callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8041973)) {
            PatchProxy.accessDispatch(params, null, redirect, 8041973);
            return;
        }
        try {
            rsaCrypt(content, key, Cipher.ENCRYPT_MODE, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ErrorCodes.of(CipherApi.CIPHER_ERROR_CODE));
        }
    }

    public static void tteEncryptSafe(byte[] content, int cipherType, String namespace,
            CipherCallback callback) {
        Object[] params = {content, new Integer(cipherType), namespace, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 14987135)) {
            PatchProxy.accessDispatch(params, null, redirect, 14987135);
            return;
        }
        try {
            // Size and type rejections are already reported as 400 inside tteEncrypt; only thrown
            // failures become 500 here.
            tteEncrypt(content, cipherType, namespace, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ErrorCodes.of(CipherApi.CIPHER_ERROR_CODE));
        }
    }
}
