package com.meituan.passport.oauthlogin.jsbridge;

import com.meituan.passport.oauthlogin.model.OAuthLoginModel;

/** QQ bind of the OAuth web page: the user name of the login request. */
public final class QQBindJSHandler {
    private QQBindJSHandler() {
    }

    public static String getBindParam(OAuthLoginModel model) {
        return model == null || model.username == null ? "" : model.username;
    }
}
