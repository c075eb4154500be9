package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;

import com.meituan.android.risk.mtretrofit.bean.User;
import com.meituan.passport.UserCenter;

/**
 * The logged-in user's credentials sent with protected requests (null when logged out).
 */
public final class UserUtils {
    /** The user id. */
    public static User getHoneyBee(Context context, int scene) {
        UserCenter center = center(context);
        return center == null || !center.isLogin() ? null : new User("userid", String.valueOf(center.getUserId()));
    }

    /** The user token. */
    public static User getGoldenToken(Context context, int scene) {
        UserCenter center = center(context);
        return center == null || !center.isLogin() ? null : new User("token", center.getToken());
    }

    private static UserCenter center(Context context) {
        return context == null ? null : UserCenter.getInstance(context);
    }
}
