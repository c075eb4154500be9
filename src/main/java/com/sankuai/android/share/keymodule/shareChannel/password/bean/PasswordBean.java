package com.sankuai.android.share.keymodule.shareChannel.password.bean;

/** Answer of the share password service: the password text to share. */
public class PasswordBean {
    public String password;
    public int code;
    public String message;
}
