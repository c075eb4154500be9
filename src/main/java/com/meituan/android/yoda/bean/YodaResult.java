package com.meituan.android.yoda.bean;

import java.util.Map;

/** A result of the verification server: status and its data fields. */
public class YodaResult {
    public int status;
    public Map<String, Object> data;

    @Override
    public String toString() {
        return "YodaResult{status=" + status + ", data=" + data + "}";
    }
}
