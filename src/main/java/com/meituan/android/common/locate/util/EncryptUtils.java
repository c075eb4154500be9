/*
 * Provides AES-GCM encryption and decryption of strings, with ciphertext carried as Base64 text,
 * plus helpers that stretch a string to exactly 32 characters. Both encrypt and decrypt return
 * their input unchanged on any failure. Each method first offers the call to changeQuickRedirect
 * through PatchProxy and returns that result when it is taken.
 */
package com.meituan.android.common.locate.util;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pads the string on the right with the given char up to a length of 32.
     */
    public static String padRight(String str, char padChar) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(32), new Character(padChar)}, null, changeQuickRedirect, 5728933)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, new Integer(32), new Character(padChar)}, null, changeQuickRedirect, 5728933);
        }
        if (str == null) {
            return null;
        }
        // Target length is fixed at 32; e.g. "abc" gives 29 pads and returns "abc" followed by 29
        // copies of padChar. Strings already 32 or longer come back unchanged, never truncated.
        int pads = 32 - str.length();
        if (pads <= 0) {
            return str;
        }
        if (pads > 8192) {
            String padStr = String.valueOf(padChar);
            if (PatchProxy.isSupport(new Object[]{str, new Integer(32), padStr}, null, changeQuickRedirect, 6057220)) {
                str = (String) PatchProxy.accessDispatch(new Object[]{str, new Integer(32), padStr}, null, changeQuickRedirect, 6057220);
            } else {
                if (TextUtils.isEmpty(padStr)) {
                    padStr = " ";
                }
                int padLen = padStr.length();
                int padsNeeded = 32 - str.length();
                if (padsNeeded > 0) {
                    if (padLen == 1 && padsNeeded <= 8192) {
                        str = padRight(str, padStr.charAt(0));
                    } else {
                        if (padsNeeded != padLen) {
                            if (padsNeeded < padLen) {
                                padStr = padStr.substring(0, padsNeeded);
                            } else {
                                // repeat the pad string until the needed length is reached
                                char[] padding = new char[padsNeeded];
                                char[] padChars = padStr.toCharArray();
                                for (int i = 0; i < padsNeeded; i++) {
                                    padding[i] = padChars[i % padLen];
                                }
                                padStr = new String(padding);
                            }
                        }
                        str = str.concat(padStr);
                    }
                }
            }
            return str;
        }
        char[] buf = new char[pads];
        Arrays.fill(buf, padChar);
        return str.concat(new String(buf));
    }

    public static String encrypt(String str, String psw) {
        if (PatchProxy.isSupport(new Object[]{str, psw}, null, changeQuickRedirect, 5623957)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, psw}, null, changeQuickRedirect, 5623957);
        }
        try {
            // The UTF-8 bytes of psw serve as both the AES key and the GCM nonce, so their length
            // must be 16, 24 or 32 bytes or init throws.
            byte[] bytes = psw.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec key = new SecretKeySpec(bytes, "AES");
            GCMParameterSpec spec = new GCMParameterSpec(128, bytes);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE; the 128-bit tag length makes doFinal append a 16-byte
            // tag to the ciphertext.
            cipher.init(1, key, spec);
            byte[] bs = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            // Flag 2 is Base64.NO_WRAP, giving a single line; a null byte array maps to null.
            return PatchProxy.isSupport(new Object[]{bs}, null, changeQuickRedirect, 119549) ? (String) PatchProxy.accessDispatch(new Object[]{bs}, null, changeQuickRedirect, 119549) : bs == null ? null : Base64.encodeToString(bs, 2);
        } catch (Exception e) {
            LogUtils.log("EncryptUtils encrypt exception: " + e.toString());
            // On failure the plaintext input is returned instead of null.
            return str;
        }
    }

    public static String decrypt(String str, String psw) {
        if (PatchProxy.isSupport(new Object[]{str, psw}, null, changeQuickRedirect, 11703449)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, psw}, null, changeQuickRedirect, 11703449);
        }
        try {
            byte[] bytes = psw.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec key = new SecretKeySpec(bytes, "AES");
            GCMParameterSpec spec = new GCMParameterSpec(128, bytes);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE; doFinal checks the tag and throws if key or data
            // differ from what encrypt used.
            cipher.init(2, key, spec);
            byte[] decode = PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 12262696) ? (byte[]) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 12262696) : !TextUtils.isEmpty(str) ? Base64.decode(str, 2) : null;
            byte[] finalBuffer = cipher.doFinal(decode);
            return new String(finalBuffer);
        } catch (Exception e) {
            LogUtils.log("EncryptUtils decrypt exception: " + e.toString());
            // Failure returns the input, here the Base64 ciphertext, unchanged.
            return str;
        }
    }

    public static String normalizeKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 12315782)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 12315782);
        }
        // Keys are forced to exactly 32 characters: shorter ones are padded with '0', longer ones
        // keep their first 32.
        int n = key.length();
        if (n < 32) {
            key = padRight(key, '0');
        } else if (n > 32) {
            key = key.substring(0, 32);
        }
        // The halves are then swapped; e.g. "k1" pads to "k1" plus 30 zeros, giving 16 zeros,
        // "k1", then 14 zeros.
        return key.substring(16) + key.substring(0, 16);
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4082804661536559923L);
    }
}
