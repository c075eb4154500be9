package com.meituan.msi.bean;

/**
 * How an Activity is started for an API: code is the request code, -1 when no result is wanted.
 */
public class NavActivityInfo {
    public int code;

    public NavActivityInfo() {
    }

    public NavActivityInfo(int code) {
        this.code = code;
    }
}
