package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.pojo.User;

/** Common resume step of the OAuth logins; errors are handed on. */
public class CommonResumeHandler extends PassThroughResumeHandler<User> {
    public CommonResumeHandler(FragmentActivity activity, String source, String bizTag) {
        super(activity);
    }
}
