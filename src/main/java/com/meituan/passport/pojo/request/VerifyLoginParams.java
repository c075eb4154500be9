package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;

import java.util.Map;

/** Parameters of the verify-login call: common params plus three verify values. */
public class VerifyLoginParams extends BaseRequest {
    public ClickActionFactory<String> primaryParam;
    public ClickActionFactory<String> secondaryParam;
    public ClickActionFactory<String> extraParam;

    public Map<String, Object> getCommonParams() {
        return getParams();
    }
}
