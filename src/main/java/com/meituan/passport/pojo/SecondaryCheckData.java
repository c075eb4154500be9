package com.meituan.passport.pojo;

/** Error data of an identity (secondary) check: the account to confirm. */
public class SecondaryCheckData {
    public String userTicket;
    public String avatar;
    public String userName;
    public boolean systemUsername;
    public String maskMobile;
    public String realName;
    public String regTime;
}
