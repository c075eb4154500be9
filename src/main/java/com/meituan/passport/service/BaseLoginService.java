package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.LoginSuccessCallback;
import com.meituan.passport.converter.UserConverter;
import com.meituan.passport.pojo.User;

import rx.functions.Action1;

/**
 * A login request. Its success hands the user to the success callback, or, when none is set,
 * stores it in UserCenter. start runs startLogin, which the carrier and cyber-identity logins
 * override with their own task.
 */
public abstract class BaseLoginService<P, R> extends AbstractLoginService<P, R> {
    /** Callback of the login's user, usable wherever the chain needs a converter or callback. */
    public interface UserCallback extends UserConverter, LoginSuccessCallback {
    }

    /** Result handlers the one-key login sets directly (used when no callback was set). */
    public com.meituan.passport.converter.SuccessCallback<User> loginCallback;
    public com.meituan.passport.converter.DynamicLoginTarget failureHandler;
    public String source = "";

    @Override
    public void start() {
        startLogin();
    }

    public void startLogin() {
        super.start();
    }

    public UserCallback getLoginParams() {
        return new UserCallback() {
            @Override
            public void onSuccess(Object user) {
                // A value that is no user (a code request's answer) goes on as none: nothing is stored.
                deliver(user instanceof User ? (User) user : null);
            }
        };
    }

    public UserCallback getCallback() {
        return getLoginParams();
    }

    @Override
    public com.meituan.passport.converter.DynamicLoginTarget getErrorListener() {
        return errorCallback != null ? errorCallback : failureHandler;
    }

    public String getSource() {
        return source;
    }

    public String getLoginContext() {
        return source;
    }

    public Fragment getLoginInfo() {
        return getFragment();
    }

    public Fragment getResultSubject() {
        return getFragment();
    }

    /** What runs with the user when the login task succeeds. */
    public Action1<User> createResultHandler(FragmentActivity activity, int loginType, String sourceTag) {
        return new Action1<User>() {
            @Override
            public void call(User user) {
                deliver(user);
            }
        };
    }

    @SuppressWarnings("unchecked")
    protected void deliver(User user) {
        if (successCallback != null) {
            ((com.meituan.passport.converter.SuccessCallback) successCallback).onSuccess(user);
        } else if (loginCallback != null) {
            loginCallback.onSuccess(user);
        } else if (user != null && getActivity() != null) {
            UserCenter.getInstance(getActivity()).loginSuccess(user, 0);
        }
    }
}
