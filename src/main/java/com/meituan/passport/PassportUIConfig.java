package com.meituan.passport;

/** UI switches of the passport pages: the toolbar menu (help) entry is shown. */
public final class PassportUIConfig {
    public static volatile boolean menuEnabled = true;

    private PassportUIConfig() {
    }
}
