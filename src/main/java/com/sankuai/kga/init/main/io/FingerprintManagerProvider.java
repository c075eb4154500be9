package com.sankuai.kga.init.main.io;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.sankuai.kga.fingerprint.FingerprintData;

public final class FingerprintManagerProvider extends com.meituan.android.singleton.m {
    public FingerprintManagerProvider() {
    }

    /**
     * Builds a new FingerprintManager with fresh FingerprintData on every call.
     */
    @Override
    public Object a() {
        return new FingerprintManager(com.meituan.android.singleton.g.a, new FingerprintData(), com.meituan.android.singleton.l.b("default"));
    }
}
