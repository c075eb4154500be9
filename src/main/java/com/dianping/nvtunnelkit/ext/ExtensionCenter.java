package com.dianping.nvtunnelkit.ext;

import com.dianping.monitor.impl.DefaultMonitorService;

/** Extensions the app installs into the tunnel kit: the monitor its tunnels report to. */
public final class ExtensionCenter {
    private static final ExtensionCenter INSTANCE = new ExtensionCenter();

    private volatile DefaultMonitorService provider;

    public static ExtensionCenter getInstance() {
        return INSTANCE;
    }

    public DefaultMonitorService getProvider() {
        return provider;
    }

    public void setProvider(DefaultMonitorService provider) {
        this.provider = provider;
    }
}
