/*
 * Handles a tap on the option to leave the recommended-login fragment for another account. It
 * reports the recommended login as not taken and records a login failure with the recommend-login
 * monitor. It then asks RecommendHelper to open the normal login page from the fragment's
 * activity, and logs a Babel event keyed by the fragment's login type.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.utils.LoginPageReporter;

public final class OtherAccountLoginClickListener implements View.OnClickListener {

    public final RecommendLoginFragment fragment;

    public OtherAccountLoginClickListener(RecommendLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LoginPageReporter.getInstance().reportRecommendLogin(fragment.getActivity(), false);
        RecommendLoginMonitor.reportLoginFailure();
        RecommendHelper.getInstance().jumpToNormalLogin(fragment.getActivity());
        BabelLogger.logEvent(RecommendUserManager.getInstance().apiTypeToString(fragment.loginType), "登录其他账号");
    }
}
