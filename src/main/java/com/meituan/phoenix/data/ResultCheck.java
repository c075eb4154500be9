package com.meituan.phoenix.data;

/**
 * Whether a response counts as a success, with its error code otherwise.
 */
public class ResultCheck {
    public final boolean success;
    public final int code;

    public ResultCheck(boolean success, int code) {
        this.success = success;
        this.code = code;
    }
}
