/*
 * Singleton facade over the passport UserCenter. It holds no state and fetches UserCenter again
 * from ContextHolder's context on every call. The nested holder class creates the single instance
 * on the first getInstance call.
 */
package com.sankuai.kga.user;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.UserCenter;

/**
 * 用户登录管理单例
 */
public final class UserManager {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8239348410623456792L);
    }

    public static final class InstanceHolder {
        public static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取token
     */
    public final String getToken() {
        return getUserCenter().getToken();
    }

    /**
     * 获取userCenter
     */
    public final UserCenter getUserCenter() {
        return UserCenter.getInstance(ContextHolder.getContext());
    }

    /**
     * 当前是否已登录
     */
    public final Boolean isLogin() {
        return getUserCenter().isLogin();
    }

    /**
     * 获取用户ID字符串，未登录时返回空字符串
     */
    public final String getUserIdString() {
        // A logged-out user gives "" instead of an id; a logged-in id of 12345 gives "12345".
        return isLogin() ? String.valueOf(getUserCenter().getUserId()) : "";
    }

    /**
     * 获取用户ID
     */
    public final long getUserId() {
        return getUserCenter().getUserId();
    }

    /**
     * 登录状态，冷启动上报用：已登录 1，未登录 0
     */
    public final int getLoginStatus() {
        // Logged in gives 1, otherwise 0.
        return isLogin() ? 1 : 0;
    }
}
