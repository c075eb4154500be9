package com.meituan.passport.pojo.request;

import java.util.Map;

/** The bind-mobile login request of the cyber-identity flow. */
public class BindMobileLoginRequest extends PassportRequest<String> {
    public Map<String, Object> getBindParams() {
        return getParams();
    }
}
