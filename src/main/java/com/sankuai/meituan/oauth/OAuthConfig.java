package com.sankuai.meituan.oauth;

import android.content.Context;

/**
 * App ids of the third-party sign-in providers.
 */
public final class OAuthConfig {
    /** The app's WeChat app id (the same one the MSC container is given). */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private OAuthConfig() {
    }

    public static String getWxAppId(Context context) {
        return WX_APP_ID;
    }
}
