package com.meituan.passport.api;

/** The result of a passport request. */
public interface ICallbackBase<T> {
    void onSuccess(T result);

    void onFailed(com.meituan.passport.exception.ApiException error);
}
