/*
 * Adapts the client's LoginCallback to an OperatorLoginListener during login: a success copies the
 * four LoginInfo fields into a new UMCLoginResultBean and passes it on, and a failure forwards
 * code and message unchanged. The success stage is reported to BabelLogger even with no listener,
 * while failures record no stage here.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.interfaces.OperatorLoginListener;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.entity.LoginInfo;

/**
 * 一键登陆登陆过程中获取手机的回调
 */
public final class OperatorPhoneCallback implements LoginCallback {

    public final OperatorLoginListener listener;

    public OperatorPhoneCallback(OperatorLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFail(int code, String message) {
        // A null listener drops the failure silently.
        if (listener != null) {
            listener.onFail(code, message);
        }
    }

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        if (listener != null) {
            OperatorLoginListener.UMCLoginResultBean umcLoginResultBean = new OperatorLoginListener.UMCLoginResultBean();
            umcLoginResultBean.accessToken = loginInfo.accessToken;
            umcLoginResultBean.uniqueId = loginInfo.uniqueId;
            umcLoginResultBean.refreshToken = loginInfo.refreshToken;
            umcLoginResultBean.phone = loginInfo.phone;
            listener.onSuccess(umcLoginResultBean);
        }
        // Reported after the listener returns, so anything the listener logs comes before this
        // stage.
        BabelLogger.reportLoginStage("成功");
        return;
    }
}
