package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the login request parameters: named extra parameters added by the callers, sent as a
 * form map with the request.
 */
public class BaseRequest {
    public final Map<String, ClickActionFactory> extraParams = new HashMap<>();

    public void addParam(String key, ClickActionFactory value) {
        extraParams.put(key, value);
    }

    /** The form map of the request: every parameter with a non-null value. */
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, ClickActionFactory> e : extraParams.entrySet()) {
            put(map, e.getKey(), e.getValue());
        }
        return map;
    }

    public Map<String, Object> getRequestParam() {
        return getParams();
    }

    public Map<String, Object> getParamsMap() {
        return getParams();
    }

    protected static void put(Map<String, Object> map, String key, ClickActionFactory value) {
        if (value != null && value.getValue() != null) {
            map.put(key, value.getValue());
        }
    }
}
