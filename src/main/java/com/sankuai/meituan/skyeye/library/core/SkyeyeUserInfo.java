/*
 * Contract for supplying the current user's identity, login state and push token.
 */
package com.sankuai.meituan.skyeye.library.core;

public interface SkyeyeUserInfo {

    String getUserId();

    String getUserName();

    String getDeviceId();

    boolean isLoggedIn();

    String getLoginType();

    String getPushToken();

}
