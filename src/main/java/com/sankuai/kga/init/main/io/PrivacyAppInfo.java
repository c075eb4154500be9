package com.sankuai.kga.init.main.io;

import com.sankuai.kga.config.KgaBaseConfig;

public final class PrivacyAppInfo extends com.meituan.android.privacy.interfaces.x {

    public PrivacyAppInfo() {
    }

    @Override
    public void b() {
    }

    @Override
    public String a() {
        return "kga";
    }

    /**
     * Read on each call, so an updated KgaBaseConfig.uuid is returned.
     */
    @Override
    public String c() {
        return KgaBaseConfig.uuid;
    }
}
