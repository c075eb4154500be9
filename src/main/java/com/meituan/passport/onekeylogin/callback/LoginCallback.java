/*
 * Finishes a successful carrier one-key login: reports the success under the operator name, gives
 * the user to UserCenter and closes the fragment's activity.
 */
package com.meituan.passport.onekeylogin.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.SuccessCallback;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoginReporter;

/** Success of a carrier one-key login: the user is stored and the login page closes. */
public class LoginCallback implements SuccessCallback<User> {
    public final Fragment fragment;
    public final String operatorName;

    public LoginCallback(Fragment fragment, String operatorName) {
        this.fragment = fragment;
        this.operatorName = operatorName;
    }

    @Override
    public void onSuccess(User user) {
        // A null fragment, or one whose getActivity() is null, gives no activity; then, as with a
        // null user, nothing is reported or stored.
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        if (user == null || activity == null) {
            return;
        }
        // Reporting and storing both take the activity as context, so they run before finish().
        LoginReporter.getInstance().reportSuccess(activity, operatorName, "operator", 1);
        UserCenter.getInstance(activity).loginSuccess(user, 0);
        activity.finish();
    }
}
