package com.meituan.passport.utils;

/** Switches of the login pages: the terms and privacy agreement boxes are shown. */
public final class PassportFlags {
    private PassportFlags() {
    }

    public static boolean isTermEnabled() {
        return true;
    }

    public static boolean isPrivacyEnabled() {
        return true;
    }
}
