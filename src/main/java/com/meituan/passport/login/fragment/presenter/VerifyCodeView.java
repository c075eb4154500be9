/*
 * Display operations a verify-code screen offers: a progress indicator, a countdown in seconds, a
 * tip with an international code, and a plain message.
 */
package com.meituan.passport.login.fragment.presenter;

public interface VerifyCodeView {

    public void showProgress();

    public void hideProgress();

    public void showCountdown(int seconds);

    public void showTip(String tip, int internationalCode);

    void showMessage(String msg);

}
