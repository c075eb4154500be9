package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;

import java.util.Map;

/** Carrier one-key login request: token, auth code, carrier data and masked phone. */
public class TelecomLoginRequest extends BaseRequest {
    public ClickActionFactory<String> accessToken;
    public ClickActionFactory<String> operatorType;
    public ClickActionFactory<String> token;
    public ClickActionFactory<String> authCode;
    public ClickActionFactory<String> carrierData;
    public ClickActionFactory<String> maskedMobile;

    public Map<String, Object> getLoginParams() {
        return getParams();
    }
}
