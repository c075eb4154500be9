package com.meituan.passport.utils;

/** Switches of the login pages: the terms and privacy agreement boxes are shown. */
public final class PassportFlags {
    private PassportFlags() {
    }

    /** The bind result reports are switched off. */
    public static volatile boolean bindReportDisabled;

    public static boolean isEnabled() {
        return bindReportDisabled;
    }

    public static boolean isTermEnabled() {
        return true;
    }

    public static boolean isPrivacyEnabled() {
        return true;
    }
}
