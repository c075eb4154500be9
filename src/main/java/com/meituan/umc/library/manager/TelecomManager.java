/*
 * Adapts the CtAuth SDK to AuthManager. preLogin and getPhoneNumber both issue the same
 * requestPreLogin call with the shared ctSetting. They differ only in the listener, which parses
 * the returned JSON string into a LoginInfo or a PhoneInfo. The appid and appKey arguments are not
 * used, because the SDK already received them through CtAuth.init during UmcClient setup. A null
 * ctAuth makes both requests return without calling back.
 */
package com.meituan.umc.library.manager;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.entity.LoginInfo;
import com.meituan.umc.library.entity.PhoneInfo;

import org.json.JSONObject;

/**
 * 电信方的管理类
 */
public final class TelecomManager implements AuthManager {
    public CtAuth ctAuth;
    public CtSetting ctSetting;

    /**
     * Either argument can be null if init in UmcClient failed; only ctAuth is checked before a
     * request.
     */
    public TelecomManager(CtAuth ctAuth, CtSetting ctSetting) {
        this.ctAuth = ctAuth;
        this.ctSetting = ctSetting;
    }


    @Override
    public void preLogin(String appid, String appKey, LoginCallback loginCallback) {
        if (ctAuth != null) {
            ctAuth.requestPreLogin(ctSetting, new TelecomLoginListener(loginCallback));
        }
    }

    @Override
    public void getPhoneNumber(String appid, String appKey, PhoneCallback phoneCallback) {
        if (ctAuth != null) {
            ctAuth.requestPreLogin(ctSetting, new TelecomPhoneListener(phoneCallback));
        }
    }

    public static final class TelecomLoginListener implements ResultListener {
        public LoginCallback loginCallback;

        public TelecomLoginListener(LoginCallback loginCallback) {
            this.loginCallback = loginCallback;
        }

        @Override
        public void onResult(String data) {
            System.currentTimeMillis();
            if (loginCallback == null) return;
            try {
                JSONObject resultObj = new JSONObject(data);
                // optInt returns 0 when "result" is absent, so such a reply is treated as success.
                // For example, {"data":{"accessCode":"a","gwAuth":"g"}} succeeds with accessToken
                // "a" and uniqueId "g".
                int resultCode = resultObj.optInt("result");
                String resultDesc = resultObj.optString("msg", "未知错误");
                if (resultCode == 0) {
                    JSONObject jsonObject = resultObj.optJSONObject("data");
                    if (jsonObject != null) {
                        String accessToken = jsonObject.optString("accessCode", "");
                        String uniqueId = jsonObject.optString("gwAuth", "");
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.accessToken = accessToken;
                        loginInfo.uniqueId = uniqueId;
                        loginCallback.onSuccess(loginInfo);
                    } else {
                        // A result of 0 without a data object still fails, reporting code 0 and
                        // the msg text.
                        loginCallback.onFail(resultCode, resultDesc);
                    }
                } else {
                    loginCallback.onFail(resultCode, resultDesc);
                }
            } catch (Throwable e) {
                loginCallback.onFail(-1000, "缺失的返回数据");
                e.printStackTrace();
            }
        }
    }

    public static final class TelecomPhoneListener implements ResultListener {
        public PhoneCallback phoneCallback;

        public TelecomPhoneListener(PhoneCallback phoneCallback) {
            this.phoneCallback = phoneCallback;
        }

        @Override
        public void onResult(String data) {
            System.currentTimeMillis();
            if (phoneCallback == null) return;
            try {
                JSONObject resultObj = new JSONObject(data);
                // As in the login listener, a missing "result" reads as 0 and is handled as
                // success.
                int resultCode = resultObj.optInt("result");
                String resultDesc = resultObj.optString("msg", "未知错误");
                if (resultCode == 0) {
                    JSONObject jsonObject = resultObj.optJSONObject("data");
                    if (jsonObject != null) {
                        // A missing number yields the text 未知错误, while a missing accessCode or
                        // gwAuth yields an empty string.
                        String securityPhone = jsonObject.optString("number", "未知错误");
                        String accessCode = jsonObject.optString("accessCode", "");
                        // expiredTime becomes -1 when the key is absent; on the CMCC path it is
                        // never set and stays 0.
                        int expiredTimne = jsonObject.optInt("expiredTime", -1);
                        String gwAuth = jsonObject.optString("gwAuth", "");
                        PhoneInfo phoneInfo = new PhoneInfo();
                        phoneInfo.securityPhone = securityPhone;
                        phoneInfo.accessCode = accessCode;
                        phoneInfo.expiredTime = expiredTimne;
                        phoneInfo.gwAuth = gwAuth;
                        phoneCallback.onSuccess(phoneInfo);
                    } else {
                        phoneCallback.onFail(resultCode, resultDesc);
                    }
                } else {
                    phoneCallback.onFail(resultCode, resultDesc);
                }
            } catch (Throwable e) {
                phoneCallback.onFail(-1000, "缺失的返回数据");
                e.printStackTrace();
            }
        }
    }
}
