/*
 * Supplies app identity, channel, SDK version, user ids and the debug flag.
 */
package com.meituan.msi.provider;

public interface AppInfoProvider {
    String getAppID();

    String getChannel();

    String getSdkVersion();

    String getUUID();

    String getUserId();

    boolean isDebugMode();
}
