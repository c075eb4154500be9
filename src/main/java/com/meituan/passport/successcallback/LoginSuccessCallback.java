package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

/**
 * Success of a login started from an activity (e.g. the bind of an OAuth account): stores the
 * user under loginType and closes the page. oauthType and source tell where the login came from.
 */
public class LoginSuccessCallback extends SuccessCallback {
    public final int loginType;
    public final String oauthType;
    public final String source;

    public LoginSuccessCallback(FragmentActivity activity, int loginType, String oauthType, String source) {
        super(activity);
        this.loginType = loginType;
        this.oauthType = oauthType;
        this.source = source;
    }

    @Override
    public void onSuccessWithFragment(Object data, Fragment fragment) {
        onSuccessWithActivity(data, fragment == null ? null : fragment.getActivity());
    }

    @Override
    public void onSuccessWithActivity(Object data, FragmentActivity activity) {
        if (data instanceof User && activity != null) {
            UserCenter.getInstance(activity).loginSuccess((User) data, loginType);
            if (finishOnSuccess) {
                activity.finish();
            }
        }
    }
}
