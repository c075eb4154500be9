package com.meituan.mquic.base.probe;

/**
 * Switch of the network probes (TCP/UDP reachability of the tunnel servers).
 */
public final class ProbeConfig {

    private static final ProbeConfig INSTANCE = new ProbeConfig();

    public static ProbeConfig getInstance() {
        return INSTANCE;
    }

    public volatile boolean enabled;
}
