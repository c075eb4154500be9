package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;

/**
 * The account center of the process.
 */
public final class UserCenterHolder {
    public static UserCenter getUserCenter() {
        return UserCenter.getInstance(ContextHolder.getContext());
    }
}
