package com.meituan.msc.extern;

/**
 * User center of the host app as MSC sees it: getToken() is the login token, isLogin() tells whether a user is logged in.
 */
public interface MSCUserCenter {
    String getToken();

    boolean isLogin();
}
