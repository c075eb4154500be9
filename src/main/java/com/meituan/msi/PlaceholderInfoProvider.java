/*
 * Returns the constant "-1" for every string value of the app info (SDK version, app ID, channel,
 * UUID, user ID) and false for debug mode, whatever the app's state.
 */
package com.meituan.msi;

import com.meituan.msi.provider.AppInfoProvider;

public final class PlaceholderInfoProvider implements AppInfoProvider {
    @Override // com.meituan.msi.provider.AppInfoProvider
    public final String getSdkVersion() {
        // The getters hold no state and compute nothing, so repeated calls always return the same
        // values.
        return "-1";
    }

    @Override // com.meituan.msi.provider.AppInfoProvider
    public final String getAppID() {
        return "-1";
    }

    @Override // com.meituan.msi.provider.AppInfoProvider
    public final String getChannel() {
        return "-1";
    }

    @Override // com.meituan.msi.provider.AppInfoProvider
    public final boolean isDebugMode() {
        return false;
    }

    @Override // com.meituan.msi.provider.AppInfoProvider
    public final String getUUID() {
        return "-1";
    }

    @Override // com.meituan.msi.provider.AppInfoProvider
    public final String getUserId() {
        return "-1";
    }
}
