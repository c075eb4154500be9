/*
 * App description passed to PrivacySetup.init. It reports the fixed name "kga" and the uuid read
 * from KgaBaseConfig at each call; b() does nothing.
 */
package com.sankuai.kga.init.main.io;

import com.sankuai.kga.config.KgaBaseConfig;

public final class PrivacyAppInfo extends com.meituan.android.privacy.interfaces.AppInfo {

    public PrivacyAppInfo() {
    }

    @Override
    public void b() {
    }

    @Override
    public String getAppName() {
        return "kga";
    }

    @Override
    public String getUuid() {
        return KgaBaseConfig.uuid;
    }
}
