package com.meituan.passport.login;

/** Where the current login was started from (page and source tags). */
public final class LoginContext {
    private static final LoginContext INSTANCE = new LoginContext();
    public String loginFrom = "";
    /** Where the next login page was opened from (e.g. "operator_login_dialog_to_other"). */
    public String source = "";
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
