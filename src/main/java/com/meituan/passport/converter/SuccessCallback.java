package com.meituan.passport.converter;

/** Receives the result of a successful passport request. */
public interface SuccessCallback<T> {
    void onSuccess(T result);
}
