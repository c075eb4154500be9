package com.meituan.passport.exception.babel;

/** Page type name of a login page number, for the login process reports. */
public final class LoginPageTypeHelper {
    private LoginPageTypeHelper() {
    }

    public static String getPageType(int page) {
        switch (page) {
            case 100:
                return "account";
            case 300:
            case 400:
            case 500:
                return "operator";
            case 600:
            case 700:
                return "oauth";
            default:
                return "dynamic";
        }
    }
}
