/*
 * Tunnel service that takes its server addresses from LbServiceDelegate. It refreshes that list on
 * construction and whenever asked, and resolves the current list into socket addresses only while
 * its tunnel is open.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.util.PikeUtils;

import java.net.SocketAddress;
import java.util.List;

public final class PikeLabTunnelService extends PikeClientService {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5168631420056768815L);
    }

    public PikeLabTunnelService(Context context) {
        super(context, "PikeLabTunnelService");
        // Has no effect before initialize(), because rescheduleRefresh() returns early.
        LbServiceDelegate.getInstance().rescheduleRefresh();
    }

    @Override
    public final void refreshAddresses() {
        LbServiceDelegate.getInstance().rescheduleRefresh();
    }

    @Override
    public final List<SocketAddress> getSocketAddresses() {
        // Null means there is no open tunnel. getAddresses() gives an empty list before
        // initialize().
        if (this.tunnel == null || this.tunnel.isClosed()) return null;
        // Resolves the load-balancer entries to socket addresses through PikeUtils and logs the
        // result before returning it.
        List<com.dianping.nvlbservice.ServerLoadInfo> addresses = LbServiceDelegate.getInstance().getAddresses();
        List<SocketAddress> socketAddresses = PikeUtils.resolveAddresses(addresses);
        PikeLog.d("PikeLabTunnelService", "addresses: " + socketAddresses);
        return socketAddresses;
    }
}
