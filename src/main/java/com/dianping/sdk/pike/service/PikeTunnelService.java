/*
 * Chooses where the PIKE tunnel's server addresses come from. It holds two sources: an
 * httpdns-backed LbService built with an inline LbConfig, and the shared LbServiceManager.
 * canUseLbService decides on each call which source getSocketAddresses reads and which one
 * refreshLbService refreshes. That decision uses live PikeCoreConfig values and whether this is
 * the pin process, so it can change between calls. Each method first offers its call to
 * PatchProxy; when a patch is supported, the dispatched result is used instead.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvlbservice.LbConfig;
import com.dianping.nvlbservice.LbService;
import com.dianping.nvlbservice.LbServiceManager;
import com.dianping.nvlbservice.TunnelType;
import com.dianping.nvtunnelkit.core.TaskExecutor;
import com.dianping.nvtunnelkit.utils.ProcessUtils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public final class PikeTunnelService extends PikeClientService {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-5567018724277839363L);
    }

    public LbServiceManager lbFetcher;
    public LbService lbService;
    public boolean httpDnsEnabled;

    public PikeTunnelService(Context context) {
        super(context, "PikeTunnelService");
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12301932)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12301932);
            return;
        }
        // Fixed at construction: true only when process httpdns is enabled and this is the pin
        // process. It selects both the host and the rule used in canUseLbService.
        httpDnsEnabled = PikeCoreConfig.processHttpDnsEnabled && PikeUtils.isPinProcess();
        if (httpDnsEnabled) {
            PikeLog.debug("PikeTunnelService", "QQ process httpdns enabled->host" + PikeCoreConfig.processHttpDnsHost);
        }
        lbFetcher = LbServiceManager.getInstance();
        // The LbConfig reads PikeCoreConfig each time it is asked, so later config changes reach
        // the service. getIntervalMillis turns lbHttpDnsInterval 5 into 5000.
        lbService = LbServiceManager.create(TunnelType.PIKE, new LbConfig() {
            @Override
            public boolean isEnabled() {
                return canUseLbService();
            }

            @Override
            public String getHost() {
                return httpDnsEnabled ? PikeCoreConfig.processHttpDnsHost : PikeCoreConfig.lbHttpDnsHost;
            }

            @Override
            public int getIntervalMillis() {
                return PikeCoreConfig.lbHttpDnsInterval * 1000;
            }
        });
        // The initial refresh runs asynchronously on TaskExecutor, so addresses may not be ready
        // when the constructor returns.
        refreshLbService();
    }

    @Override
    public final List<SocketAddress> getSocketAddresses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4424892)) {
            return (List<SocketAddress>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4424892);
        }
        PikeTunnel tunnel = this.tunnel;
        // Returns null, not an empty list, when there is no tunnel or it is closed.
        if (tunnel == null || tunnel.isClosed()) {
            return null;
        }
        // canUseLbService is evaluated afresh here, so this source can differ from the one last
        // refreshed.
        LbService randomLb = canUseLbService() ? lbService : lbFetcher;

        List addresses;

        if (PatchProxy.isSupport(new Object[]{randomLb}, this, changeQuickRedirect, 2767598)) {
            addresses = (List) PatchProxy.accessDispatch(new Object[]{randomLb}, this, changeQuickRedirect, 2767598);
        } else if (PikeCoreConfig.ipv6Enabled) {
            List lbAddresses = new ArrayList<>();
            lbAddresses.addAll(randomLb.getAddresses(TunnelType.PIKE));
            lbAddresses.addAll(randomLb.getAddresses(TunnelType.PIKE_IPV6));
            addresses = lbAddresses;
        } else {
            addresses = randomLb.getAddresses(TunnelType.PIKE);
        }

        // The raw entries become SocketAddress objects, which are logged and returned.
        List<SocketAddress> socketAddresses = PikeUtils.resolveAddresses(addresses);
        PikeLog.debug("PikeTunnelService", "addresses: " + socketAddresses);
        return socketAddresses;
    }

    /**
     * With httpDnsEnabled, the process host must be non-empty. Otherwise the general host must be
     * non-empty and this must not be the pin process. Both paths also need lbHttpDnsEnabled and an
     * interval above 0. For example, the pin process with httpDnsEnabled false always gets false,
     * so lbFetcher is used.
     */
    public final boolean canUseLbService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10963959)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10963959);
        }
        if (httpDnsEnabled) {
            return PikeCoreConfig.lbHttpDnsEnabled && !TextUtils.isEmpty(PikeCoreConfig.processHttpDnsHost) && PikeCoreConfig.lbHttpDnsInterval > 0;
        }
        return PikeCoreConfig.lbHttpDnsEnabled && !TextUtils.isEmpty(PikeCoreConfig.lbHttpDnsHost) && PikeCoreConfig.lbHttpDnsInterval > 0 && !PikeUtils.isPinProcess();
    }

    @Override
    public final void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2155923)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2155923);
            return;
        }

        refreshLbService();
    }

    public final void refreshLbService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7789123)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7789123);
            return;
        }

        // The source is chosen when the task runs, not when it is queued. The null checks skip a
        // source that is unset.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 可用 httpdns 时按间隔刷新，否则立即拉取调度地址
                if (canUseLbService()) {
                    if (lbService != null) {
                        lbService.refresh(PikeCoreConfig.lbHttpDnsInterval * 1000);
                    }
                } else {
                    PikeLog.debug("PikeTunnelService", "pike lbService fetch, process suffix: " + ProcessUtils.getProcessSuffix());
                    if (lbFetcher != null) {
                        lbFetcher.fetch(0, true);
                    }
                }

            }
        });
    }
}
