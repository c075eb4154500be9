package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginSuccessCallback;
import com.meituan.passport.pojo.User;

/** Resume step of a login that needs the account provider's page; errors are handed on. */
public class ProviderResumeHandler extends PassThroughResumeHandler<User> {
    public final LoginSuccessCallback callback;
    public final String loginType;

    public ProviderResumeHandler(FragmentActivity activity, LoginSuccessCallback callback, String loginContext,
                                 String loginType, String action) {
        super(activity);
        this.callback = callback;
        this.loginType = loginType;
    }
}
