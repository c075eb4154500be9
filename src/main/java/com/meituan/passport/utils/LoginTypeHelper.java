package com.meituan.passport.utils;

/** Names of the recommend login show types used in reports. */
public final class LoginTypeHelper {
    private static final LoginTypeHelper INSTANCE = new LoginTypeHelper();

    public static LoginTypeHelper getInstance() {
        return INSTANCE;
    }

    public String getLoginTypeName(int showType) {
        switch (showType) {
            case 100:
                return "account";
            case 300:
            case 400:
            case 500:
                return "operator";
            case 600:
                return "weixin";
            case 700:
                return "tencent";
            default:
                return "dynamic";
        }
    }

    public int getPageForLoginType(int showType) {
        return showType;
    }
}
