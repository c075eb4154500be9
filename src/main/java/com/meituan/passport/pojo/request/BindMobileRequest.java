package com.meituan.passport.pojo.request;

import java.util.Map;

/** The login that binds a mobile (loginType 2 login, 3 sign-up) with the ticket of the bind. */
public class BindMobileRequest extends MobileParams {
    public int loginType;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = super.getParams();
        map.put("loginType", loginType);
        return map;
    }
}
