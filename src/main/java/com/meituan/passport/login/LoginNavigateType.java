package com.meituan.passport.login;

/**
 * The login pages, with the navigation id and URI each is registered under.
 */
public enum LoginNavigateType {
    DynamicAccount(0x70a0001, "passport://login/dynamic_account"),
    DynamicVerify(0x70a0002, "passport://login/dynamic_verify"),
    AccountPassword(0x70a0003, "passport://login/account_password");

    private final int navigationId;
    private final String uri;

    LoginNavigateType(int navigationId, String uri) {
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
