package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.pojo.Mobile;

import java.util.Map;

/** Parameters of an SMS code request: the phone number and its country code. */
public class MobileParams extends BaseRequest {
    public ClickActionFactory<Mobile> mobile;
    /** The code is asked for as a voice call instead of an SMS. */
    public boolean voice;

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = super.getParams();
        if (mobile != null && mobile.getValue() != null) {
            map.put("mobile", mobile.getValue().number);
            map.put("countrycode", mobile.getValue().countryCode);
        }
        if (voice) {
            map.put("type", 1);
        }
        return map;
    }
}
