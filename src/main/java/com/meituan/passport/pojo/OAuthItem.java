package com.meituan.passport.pojo;

/** A third-party login entry (type such as "weixin" or "tencent", and its display name). */
public class OAuthItem {
    public String type;
    public String name;

    public OAuthItem(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
