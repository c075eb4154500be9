package com.meituan.passport.pojo.response;

/** Answer of the SMS code request: the request code, its action and type (1 = voice). */
public class SmsRequestCode {
    public String value;
    public int action;
    public int type;
}
