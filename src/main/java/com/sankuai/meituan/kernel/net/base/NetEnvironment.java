package com.sankuai.meituan.kernel.net.base;

import com.sankuai.meituan.kernel.net.c;

/**
 * The app identity the network stack sends along, read from the base info at call time.
 */
public final class NetEnvironment {
    private final c baseInfo;

    public NetEnvironment(c baseInfo) {
        this.baseInfo = baseInfo;
    }

    /** The app's device union id (its uuid); null before one is known. */
    public String getUnionId() {
        return baseInfo == null ? null : baseInfo.a();
    }
}
