package com.meituan.passport.api.webapi;

/** H5 page of the bind-phone verification. */
public final class BindPhoneVerifyUrls {
    private BindPhoneVerifyUrls() {
    }

    public static String getUrl() {
        return "https://account.example/bindphone/verify";
    }
}
