package com.meituan.passport.api;

/** The result of a logout. */
public interface ILogoutCallback {
    void onSuccess();

    void onFailed();
}
