package com.meituan.passport.utils;

import com.meituan.passport.RecommendUserManager;

/** Names and page numbers of the login types (api type names such as "account", "weixin"). */
public final class LoginTypeHelper {
    private static final LoginTypeHelper INSTANCE = new LoginTypeHelper();

    public static LoginTypeHelper getInstance() {
        return INSTANCE;
    }

    /** The report name of a login type. */
    public String getLoginTypeName(String apiType) {
        if (apiType == null) {
            return "-999";
        }
        switch (apiType) {
            case "account":
                return "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55";
            case "dynamic":
                return "\u77ed\u4fe1-\u8bed\u97f3\u9a8c\u8bc1\u7801\u767b\u5f55";
            case "weixin":
                return "\u5fae\u4fe1\u767b\u5f55";
            case "tencent":
                return "QQ\u767b\u5f55";
            case "china_mobile":
            case "china_tele":
            case "china_unicom":
                return "\u4e00\u952e\u767b\u5f55";
            default:
                return apiType;
        }
    }

    /** The page number of a login type (the recommend show types, -999 when unknown). */
    public int getPageForLoginType(String apiType) {
        return RecommendUserManager.getInstance().getCreateUserApiType(apiType);
    }
}
