/*
 * Returns the MD5 digest of a byte array as lowercase hex text: the 16-byte hash becomes 32
 * characters.
 */
package com.sankuai.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex MD5 digests.
 */
public final class DigestUtils {
    public static String digest(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Each byte gives two hex digits, high nibble first; for byte 0xAB (-85), (b >> 4)
                // & 0xF is 10, giving 'a', and b & 0xF is 11, giving 'b'.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
