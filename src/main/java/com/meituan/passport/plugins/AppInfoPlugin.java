package com.meituan.passport.plugins;

/**
 * The host app's id for the carrier SDKs.
 */
public interface AppInfoPlugin {
    String getAppId();
}
