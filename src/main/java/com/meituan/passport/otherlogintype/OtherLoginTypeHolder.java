package com.meituan.passport.otherlogintype;

/** Keeps the ticket of the last other-login-types lookup for the other-login page. */
public final class OtherLoginTypeHolder {
    private static final OtherLoginTypeHolder INSTANCE = new OtherLoginTypeHolder();

    public volatile String ticket;

    public static OtherLoginTypeHolder getInstance() {
        return INSTANCE;
    }
}
