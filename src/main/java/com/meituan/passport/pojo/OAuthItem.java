package com.meituan.passport.pojo;

/** A third-party login entry (type such as "weixin" or "tencent", and its display name). */
public class OAuthItem {
    public String type;
    public String name;

    public OAuthItem(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /** The item of a type name ("weixin", "tencent"), or null for an empty name. */
    public static OAuthItem from(String type) {
        if (type == null || type.isEmpty()) {
            return null;
        }
        return new OAuthItem(type, "tencent".equals(type) ? "QQ" : "weixin".equals(type) ? "\u5fae\u4fe1" : type);
    }
}
