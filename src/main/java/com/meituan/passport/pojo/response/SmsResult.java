package com.meituan.passport.pojo.response;

/** Answer of the bind-phone SMS request. */
public class SmsResult {
    public String requestCode;
    public int action;
}
