/*
 * Computes the MD5 digest of a byte array with a fresh MessageDigest per call, turning a missing
 * algorithm into an unchecked RuntimeException.
 */
package com.meituan.android.edfu.cvlog.netservice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public static byte[] md5(byte[] data) {
        return getDigest("MD5").digest(data);
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }

    }
}
