package com.meituan.passport.handler.resume.recommend.data;

/** Error data when the account is bound to another phone: the masked phone and its country. */
public class BindNewPhoneData {
    public String maskMobile;
    public String countryCode;
    public String thirdPartyType;
}
