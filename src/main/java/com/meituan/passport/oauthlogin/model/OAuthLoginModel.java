package com.meituan.passport.oauthlogin.model;

/** The state of an OAuth (WeChat/QQ) login that a web page continues: bind wish and user name. */
public class OAuthLoginModel {
    public String type;
    public boolean bind;
    public String username;
}
