/*
 * Callback interface through which presenters hand either a result of type R or a non-null
 * ApiException back to the login screen.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.annotation.NonNull;

import com.meituan.passport.exception.ApiException;

public interface LoginView<R> {
    /**
     * 请求成功
     */
    public void onSuccess(R result);

    /**
     * 请求失败
     */
    public void onError(@NonNull ApiException error);

}
