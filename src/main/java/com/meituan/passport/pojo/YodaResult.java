package com.meituan.passport.pojo;

import java.util.HashMap;
import java.util.Map;

/** A response whose values are read by key (e.g. "isSignUp", "ticket" of a bind-mobile reply). */
public class YodaResult {
    public Map<String, Object> data = new HashMap<>();

    public Object getValue(String key) {
        return data == null ? null : data.get(key);
    }

    public YodaResult putValue(String key, Object value) {
        data.put(key, value);
        return this;
    }
}
