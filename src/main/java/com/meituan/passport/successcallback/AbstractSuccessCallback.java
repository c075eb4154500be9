/*
 * Finishes a login begun in a fragment: every success path ends in onSuccessWithActivity, which
 * logs the user into UserCenter and finishes the activity.
 */
package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

/**
 * Success callback of a login started from a fragment: stores the user in UserCenter and closes
 * the login screen.
 */
public class AbstractSuccessCallback extends SuccessCallback {
    public boolean needReport = true;

    public AbstractSuccessCallback(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccessWithFragment(Object data, Fragment fragment) {
        // The cast expects a User; onSuccess then drops the call when the fragment has no
        // activity.
        onSuccess((User) data, fragment);
    }

    @Override
    public void onSuccessWithActivity(Object data, FragmentActivity activity) {
        if (data instanceof User && activity != null) {
            // Login type 0, unlike LoginSuccessCallback, which passes its own loginType;
            // finishOnSuccess is not checked here.
            UserCenter.getInstance(activity).loginSuccess((User) data, 0);
            activity.finish();
        }
    }

    public void onSuccess(User user, Fragment fragment) {
        if (user != null && fragment != null && fragment.getActivity() != null) {
            onSuccessWithActivity(user, fragment.getActivity());
        }
    }
}
