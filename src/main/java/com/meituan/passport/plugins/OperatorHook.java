package com.meituan.passport.plugins;

/**
 * The host's one-key-login settings of one carrier: its type ("0" telecom, "1" mobile,
 * "2" unicom), the app id and key the carrier gave, and the icon shown on the login page.
 */
public abstract class OperatorHook {
    public abstract String getOperatorType();

    public abstract int getAppIcon();

    public abstract String getAppKey();

    public abstract String getAppId();
}
