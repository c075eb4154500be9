package com.sankuai.meituan.kernel.net.base;

import com.sankuai.meituan.kernel.net.NetBaseInfo;

/**
 * The app identity the network stack sends along, read from the base info at call time.
 */
public final class NetEnvironment {
    private final NetBaseInfo baseInfo;

    public NetEnvironment(NetBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /** The app's device union id (its uuid); null before one is known. */
    public String getUnionId() {
        return baseInfo == null ? null : baseInfo.getUuid();
    }
}
