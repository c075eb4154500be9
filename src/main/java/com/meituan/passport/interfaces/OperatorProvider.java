/*
 * Puts an operator phone-login SDK behind one interface. It creates the network plugin and the
 * verify-code presenter, takes a login-result listener and an operator PhoneCallback, and runs
 * pre-login and login. It also exposes the app id, the China Mobile security phone, a support
 * check, the operator type, token fetching and an expiry time.
 */
package com.meituan.passport.interfaces;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.login.fragment.presenter.VerifyCodePresenter;
import com.meituan.passport.login.fragment.presenter.VerifyCodeView;
import com.meituan.passport.plugins.NetworkEnvPlugin;

/**
 * 运营商一键登录
 */

public interface OperatorProvider {
    NetworkEnvPlugin createNetworkPlugin(Context context);

    String getAppId();

    void setLoginResultListener(OperatorLoginListener listener);

    void setOperatorCallback(com.meituan.umc.library.callback.PhoneCallback callback);

    VerifyCodePresenter createPresenter(Fragment fragment, VerifyCodeView view);

    /**
     * Receives a presenter and a fragment, so callers obtain the presenter before starting login.
     */
    void startOperatorLogin(String phone, int phoneNetWorkType, Fragment fragment, VerifyCodePresenter presenter);

    String getChinaMobileSecurityPhone();

    /**
     * @return 是否可以开启运营商登录
     */
    boolean isPhoneLoginSupported();

    int getOperatorType();

    void fetchAuthToken(String tokenString, LoginActivity.LoginCallback loginCallback);

    long getExpireTime();

    void preLogin(Context context, com.meituan.umc.library.callback.PhoneCallback operatorCallback);
}
