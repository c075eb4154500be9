package com.meituan.passport.utils;

import android.support.v4.app.Fragment;

import com.meituan.passport.plugins.PluginRegistry;

/** Third-party (WeChat/QQ) login entry of the login pages. */
public final class OauthLoginHelper {
    private static volatile boolean oauthLoginEnabled = true;

    private OauthLoginHelper() {
    }

    public static boolean isQQ(String type) {
        return "tencent".equals(type) || "qq".equals(type);
    }

    /** An OAuth login (or its bind) is running. */
    public static volatile boolean loading;

    public static void setLoading(boolean value) {
        loading = value;
    }

    public static boolean isQq(String type) {
        return isQQ(type);
    }

    public static void setOauthLoginEnabled(boolean enabled) {
        oauthLoginEnabled = enabled;
    }

    public static boolean isOauthLoginEnabled() {
        return oauthLoginEnabled;
    }

    /** Starts the third-party login of the given type through the app's OAuth page. */
    public static void startOauthLogin(Fragment fragment, String type, String name) {
        if (!oauthLoginEnabled || fragment == null || fragment.getActivity() == null) {
            return;
        }
        LogUtils.log("OauthLoginHelper.startOauthLogin", type, name);
        Utils.openWebPage(fragment.getActivity(), "https://account.example/oauth/" + type, null);
    }
}
