package com.meituan.passport.utils;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.ErrorMessageHelper;
import com.meituan.passport.pojo.User;

import java.util.Map;

/** Shared endings of a login: show the error, or store the user and close the page. */
public final class ErrorReporter {
    public static Map<String, Object> errorInfo;

    private ErrorReporter() {
    }

    public static void handleError(FragmentActivity activity, ApiException exception) {
        if (exception != null) {
            ErrorMessageHelper.showErrorMessage(activity, exception.code, exception.getMessage(), 0);
        }
    }

    /**
     * Ends a login finished outside the login pages (e.g. an OAuth login of bizTag): stores the
     * user under loginType and closes the page.
     */
    public static void report(User user, FragmentActivity activity, int loginType, int scene, String bizTag) {
        handleLoginSuccess(user, activity, loginType, scene, true);
    }

    public static void handleLoginSuccess(User user, FragmentActivity activity, int loginType, int scene, boolean finish) {
        if (user == null || activity == null) {
            return;
        }
        UserCenter.getInstance(activity).loginSuccess(user, loginType);
        if (finish) {
            activity.finish();
        }
    }
}
