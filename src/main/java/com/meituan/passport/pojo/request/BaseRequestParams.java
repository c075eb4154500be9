package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;

import java.util.Map;

/** Parameters of the bind-phone request: the phone, the SMS code and its request code. */
public class BaseRequestParams extends MobileParams {
    public ClickActionFactory<Boolean> confirmed;
    public ClickActionFactory<String> verifyCode;
    public ClickActionFactory<String> smsCode;
    public int action;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = super.getParams();
        put(map, "confirmed", confirmed);
        put(map, "smsCode", verifyCode);
        put(map, "requestCode", smsCode);
        map.put("action", action);
        return map;
    }
}
