package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.pojo.User;

/** Resume step of a login that turns into a registration; errors are handed on. */
public class ResumeRegisterHandler extends PassThroughResumeHandler<User> {
    public final int loginType;
    public final String source;

    public ResumeRegisterHandler(FragmentActivity activity, String ticket, int loginType, String bizTag,
                                 String source, String action) {
        super(activity);
        this.loginType = loginType;
        this.source = source;
    }
}
