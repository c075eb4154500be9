package com.sankuai.meituan.kernel.net;

/**
 * Identifies a client built from a CallFactoryConfig; equal configs of one class share a client.
 */
public final class NetParam {
    public final CallFactoryConfig config;

    public NetParam(CallFactoryConfig config) {
        this.config = config;
    }

    /** Clients are kept per config class. */
    public String key() {
        return config == null ? "okdefault" : config.getClass().getName();
    }

    @Override
    public String toString() {
        return "NetParam{" + key() + "}";
    }
}
