package com.meituan.android.privacy.interfaces.def;

import com.meituan.android.privacy.interfaces.DeviceInfo;

/**
 * Default DeviceInfo, built when no PrivacyProvider is registered.
 */
public final class DefaultDeviceInfo implements DeviceInfo {
    public DefaultDeviceInfo() {
    }
}
