/*
 * Adapts the CMCC SSO SDK to AuthManager. Each request goes to the shared ssoAuth instance
 * together with a listener, and the listener turns the SDK's JSON reply into a LoginInfo or
 * PhoneInfo callback. A null ssoAuth makes both requests return without calling back. Result code
 * 103000 means success; any other code, including the -1000 default when resultCode is absent,
 * becomes onFail.
 */
package com.meituan.umc.library.manager;

import android.content.Context;

import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.entity.LoginInfo;
import com.meituan.umc.library.entity.PhoneInfo;

import org.json.JSONObject;

/**
 * 移动方的管理类
 */
public final class CmccManager implements AuthManager {
    public com.cmic.sso.sdk.auth.a ssoAuth;
    //是否开启debug
    public boolean debug;

    /**
     * context is accepted but not stored; only ssoAuth and debug are kept.
     */
    public CmccManager(Context context, com.cmic.sso.sdk.auth.a ssoAuth, boolean debug) {
        this.ssoAuth = ssoAuth;
        this.debug = debug;
    }


    @Override
    public void preLogin(String appId, String appKey, LoginCallback loginCallback) {
        if (ssoAuth != null) {
            ssoAuth.h(appKey, appId, new CmccLoginListener(loginCallback));
        }
    }

    @Override
    public void getPhoneNumber(String appId, String appKey, PhoneCallback phoneCallback) {
        if (debug) System.out.println("CmccManager->" + "当前是一键登录:");
        if (ssoAuth != null) {
            ssoAuth.g(appKey, appId, new CmccPhoneListener(phoneCallback));
        }
    }

    /**
     * Maps the reply fields token to accessToken and openId to uniqueId; a missing field becomes
     * an empty string.
     */
    public static final class CmccLoginListener implements com.cmic.sso.sdk.auth.d {
        public LoginCallback callback;

        public CmccLoginListener(LoginCallback loginCallback) {
            this.callback = loginCallback;
            System.currentTimeMillis();
        }

        @Override
        public void a(JSONObject object) {
            System.currentTimeMillis();
            // With a null callback the result is dropped and nothing is reported.
            if (callback == null) return;
            if (object != null) {
                // Example: {"resultCode":103000,"token":"t","openId":"o"} gives accessToken "t"
                // and uniqueId "o", while {"resultDesc":"x"} gives onFail(-1000, "x").
                int resultCode = object.optInt("resultCode", -1000);
                if (resultCode == 103000) {
                    //获取相应参数
                    String accessToken = object.optString("token", "");
                    String uniqueId = object.optString("openId", "");
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.accessToken = accessToken;
                    loginInfo.uniqueId = uniqueId;
                    callback.onSuccess(loginInfo);
                } else {
                    // The login path reads its failure text from resultDesc, whereas the phone
                    // listener reads desc.
                    String resultDesc = object.optString("resultDesc", "未知错误");

                    callback.onFail(resultCode, resultDesc);
                }
            } else {
                // A null reply is reported with the same -1000 code used for a missing resultCode.
                callback.onFail(-1000, "缺失的返回数据");

            }
        }
    }

    /**
     * 获取手机号的listener，将结果转换为PhoneInfo回调
     */
    public static final class CmccPhoneListener implements com.cmic.sso.sdk.auth.d {
        public PhoneCallback callback;

        public CmccPhoneListener(PhoneCallback phoneCallback) {
            this.callback = phoneCallback;
            System.currentTimeMillis();
        }

        @Override
        public void a(JSONObject jsonObject) {
            System.currentTimeMillis();
            if (callback == null) return;
            if (jsonObject != null) {
                int result = jsonObject.optInt("resultCode", -1000);
                if (result == 103000) {
                    // On success, a missing securityphone yields the text 未知错误 rather than an
                    // empty string.
                    String securityPhone = jsonObject.optString("securityphone", "未知错误");
                    PhoneInfo phoneInfo = new PhoneInfo();
                    phoneInfo.securityPhone = securityPhone;
                    callback.onSuccess(phoneInfo);
                } else {
                    String desc = jsonObject.optString("desc", "未知错误");
                    callback.onFail(result, desc);
                }
            } else {
                callback.onFail(-1000, "缺失的返回数据");

            }
        }
    }
}
