package com.meituan.passport.handler.resume.recommend.data;

/** Error data when the account has no phone bound. */
public class NotBindPhoneErrorData {
    public int userstatus;
    public boolean needVerify;
    public String requestCode;
    public String bindMobileLoginTicket;
    public String ticket;
}
