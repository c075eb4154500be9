/*
 * Pairs each large-font login page with the navigation id and URI that open it; both differ from
 * those of the matching LoginNavigateType pages, so the two sets never collide.
 */
package com.meituan.passport.login;

/**
 * The login pages of the large-font (elder) mode.
 */
public enum ElderLoginNavigateType {
    DynamicAccount(0x70a0011, "passport://elder/dynamic_account"),
    AccountPassword(0x70a0013, "passport://elder/account_password");

    private final int navigationId;
    private final String uri;

    ElderLoginNavigateType(int navigationId, String uri) {
        this.navigationId = navigationId;
        this.uri = uri;
    }

    public int navigationId() {
        return navigationId;
    }

    public String uri() {
        return uri;
    }
}
