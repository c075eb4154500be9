/*
 * Carrier sign-in steps: preLogin reports to a LoginCallback and getPhoneNumber to a
 * PhoneCallback, each given the app's id and key.
 */
package com.meituan.umc.library.manager;

import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;

/** 运营商认证的管理类: one implementation per carrier SDK. */
public interface AuthManager {
    void preLogin(String appId, String appKey, LoginCallback loginCallback);

    void getPhoneNumber(String appId, String appKey, PhoneCallback phoneCallback);
}
