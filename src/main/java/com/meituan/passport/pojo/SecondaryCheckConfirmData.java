package com.meituan.passport.pojo;

/** Error data of a secondary register confirmation. */
public class SecondaryCheckConfirmData {
    public String userTicket;
    public String secondaryRegisterMessage;
}
