package com.meituan.passport.pojo;

/** The third-party login offered to a recommend user, chosen by the user's login api type name. */
public class RecommendOauthItem extends OAuthItem {
    public RecommendOauthItem(String type, String name) {
        super(type, name);
    }

    public static RecommendOauthItem from(String apiType) {
        if ("tencent".equals(apiType) || "qq".equals(apiType)) {
            return new RecommendOauthItem("tencent", "QQ");
        }
        return new RecommendOauthItem("weixin", "\u5fae\u4fe1");
    }
}
