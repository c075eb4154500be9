package com.meituan.android.yoda.retrofit;

/** Error of a Yoda verification: a code, its message and the request code it belongs to. */
public class Error {
    public int code;
    public String message;
    public String requestCode;

    public Error(int code) {
        this.code = code;
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
