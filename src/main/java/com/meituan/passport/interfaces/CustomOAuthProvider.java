package com.meituan.passport.interfaces;

import android.support.v4.app.Fragment;

import java.util.Map;

/**
 * Hook for an app-supplied OAuth login, started from the current fragment.
 */
public interface CustomOAuthProvider {
    /**
     * 调用此方法发起OAuth登录
     *
     * @param fragment       当前fragment
     * @param providerServer oauth提供商
     * @param params         调用参数
     */
    void startOAuth(Fragment fragment, String providerServer, Map<String, Object> params);
}
