package com.meituan.msc.extern;

import android.content.Context;

/**
 * Host environment of the MSC container: identity, version and switches of the app that embeds it.
 * The host hands one in through MSCEnvHelper.init.
 */
public abstract class IEnvInfo {
    public abstract boolean isProdEnv();

    public abstract String getAppID();

    public abstract String getAppCode();

    public abstract String getAppName();

    public abstract String getAliasAppName();

    public abstract String getAppVersionName();

    public abstract Context getApplicationContext();

    public abstract int getAppVersionCode();

    public abstract String getUUID();

    public abstract String getWXAppId();

    public abstract String getChannel();

    public abstract String getUserID();

    public abstract boolean enablePresetBasePackage();

    public abstract boolean enableInnerMetaInfo();

    public abstract String getBuildNumber();

    public abstract String getKNBHostScheme();

    public abstract int getMobileAppId();
}
