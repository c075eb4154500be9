package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.pojo.Mobile;

import java.util.Map;

/** Parameters of an SMS code request: the phone number and its country code. */
public class MobileParams extends BaseRequest {
    public ClickActionFactory<Mobile> mobile;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = super.getParams();
        if (mobile != null && mobile.getValue() != null) {
            map.put("mobile", mobile.getValue().number);
            map.put("countrycode", mobile.getValue().countryCode);
        }
        return map;
    }
}
