/*
 * Holds the host and service name for one live tunnel. The host keys the tunnel in
 * LiveTunnelManager and supplies the host for LiveTunnelService's address lookup.
 */
package com.dianping.sdk.pike.service.live;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LiveTunnelConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String host;
    public String serviceName;

    static {
        PaladinReporter.reportId(-8479300055999037328L);
    }

    public LiveTunnelConfig(String host, String serviceName) {
        Object[] objArr = {host, serviceName};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16386141)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16386141);
            return;
        }
        // A null or empty host is rejected, because tunnels are keyed by it. serviceName may be
        // empty; the manager then falls back to a default client name.
        if (StringUtils.isEmpty(host)) {
            throw new IllegalArgumentException("host is null or empty");
        }
        this.host = host;
        this.serviceName = serviceName;
    }

    public final String getHost() {
        return host;
    }

    public final String getServiceName() {
        return serviceName;
    }
}
