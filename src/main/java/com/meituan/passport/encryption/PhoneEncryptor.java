package com.meituan.passport.encryption;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a phone number for the lookups that must not carry it in plain text (URL-safe Base64
 * of the digits; "" for no number).
 */
public final class PhoneEncryptor {
    private PhoneEncryptor() {
    }

    public static String encrypt(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
