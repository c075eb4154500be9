package com.meituan.passport.login;

/** Where the current login was started from (page and source tags). */
public final class LoginContext {
    private static final LoginContext INSTANCE = new LoginContext();
    public String loginFrom = "";
    public String loginSource = "";

    public static LoginContext getInstance() {
        return INSTANCE;
    }

    public String getLoginFrom() {
        return loginFrom;
    }

    public String getLoginSource() {
        return loginSource;
    }
}
