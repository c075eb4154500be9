/*
 * Signs a string with HMAC-SHA1: the key and the input are each turned into UTF-8 bytes, and the
 * raw digest bytes are returned with no hex or Base64 step.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5749721861318672825L);
    }

    /**
     * Computes the HmacSHA1 digest of the input with the given key
     *
     * @param encryptStr input string
     * @param key        key string
     * @return byte[]
     */
    public static byte[] hmacSha1(String encryptStr, String key) throws Exception {
        // When PatchProxy.isSupport reports a handler for this call, its result replaces the body
        // below. Otherwise any charset, algorithm or key error reaches the caller through the
        // declared throws Exception. A SHA-1 based MAC is 20 bytes long.
        Object[] objArr = {encryptStr, key};
        ChangeQuickRedirect changeQuickRedirect = HmacUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 637978)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 637978);
        }
        byte[] keyByte = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyByte, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return mac.doFinal(encryptStr.getBytes("UTF-8"));
    }
}
