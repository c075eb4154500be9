package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;

import java.util.Map;

/** A request carrying one main value (for example the biz tag of an OAuth login). */
public class PassportRequest<T> extends BaseRequest {
    public ClickActionFactory<T> value;

    public PassportRequest() {
    }

    public PassportRequest(ClickActionFactory<T> value) {
        this.value = value;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = super.getParams();
        put(map, "value", value);
        return map;
    }
}
