/*
 * Receives a preLogin result: onSuccess with a LoginInfo, or onFail with a carrier code or -1000.
 */
package com.meituan.umc.library.callback;

import com.meituan.umc.library.entity.LoginInfo;

/**
 * 请求登录的callback的类
 *
 * @see PhoneCallback
 */
public interface LoginCallback {
    void onSuccess(LoginInfo loginInfo);

    void onFail(int code, String message);
}
