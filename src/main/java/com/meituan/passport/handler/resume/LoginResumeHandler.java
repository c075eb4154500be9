package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginSuccessCallback;
import com.meituan.passport.pojo.User;

import rx.Observable;

/** Resume step of a login that the server asks to repeat; errors are handed on. */
public class LoginResumeHandler extends PassThroughResumeHandler<User> {
    /** Repeats the login with the codes the resume step gave. */
    public interface Callback {
        Observable resumeLogin(String requestCode, String responseCode, String extra);
    }

    public final LoginSuccessCallback callback;
    public final String source;
    public final String action;

    public LoginResumeHandler(FragmentActivity activity, LoginSuccessCallback callback, String loginContext,
                              String bizTag, String source, String action) {
        super(activity);
        this.callback = callback;
        this.source = source;
        this.action = action;
    }
}
