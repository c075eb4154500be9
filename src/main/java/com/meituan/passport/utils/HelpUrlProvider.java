package com.meituan.passport.utils;

import android.app.Activity;
import android.text.TextUtils;

/** The account help page of the app (host may set its own URL). */
public final class HelpUrlProvider {
    private static final HelpUrlProvider INSTANCE = new HelpUrlProvider();
    public volatile String helpUrl = "https://passport.example/help/account";

    public static HelpUrlProvider getInstance() {
        return INSTANCE;
    }

    public String getHelpUrl(Activity activity) {
        return TextUtils.isEmpty(helpUrl) ? "" : helpUrl;
    }
}
