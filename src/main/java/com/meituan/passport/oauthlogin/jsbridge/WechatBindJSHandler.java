package com.meituan.passport.oauthlogin.jsbridge;

import com.meituan.passport.oauthlogin.model.OAuthLoginModel;

/** WeChat bind of the OAuth web page: the bind flag of the login request. */
public final class WechatBindJSHandler {
    private WechatBindJSHandler() {
    }

    public static Boolean getBindParam(OAuthLoginModel model) {
        return model != null && model.bind;
    }
}
