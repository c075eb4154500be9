/*
 * Pike client service for one live host. It resolves server addresses for that host through a
 * load-balance address provider and reports which server IPs its connections use. Address refresh
 * runs on TaskExecutor at construction and on each refreshAddresses call. getAddresses drops IPs
 * that LiveTunnelManager already records, keeping at least two entries, and falls back to a
 * default list when the provider gives none. Connection callbacks add the IP on success and remove
 * it on failure or close, which keeps the manager's IP set current.
 */
package com.dianping.sdk.pike.service.live;

import android.content.Context;

import com.dianping.nvlbservice.AddressConfig;
import com.dianping.nvlbservice.AddressProvider;
import com.dianping.nvlbservice.LoadBalanceService;
import com.dianping.nvlbservice.TunnelType;
import com.dianping.nvtunnelkit.core.TaskExecutor;
import com.dianping.nvtunnelkit.kit.TunnelOptions;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.service.PikeClientService;
import com.dianping.sdk.pike.service.PikeConnection;
import com.dianping.sdk.pike.service.PikeTunnel;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class LiveTunnelService extends PikeClientService implements PikeTunnel.Listener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveTunnelConfig liveConfig;
    public AddressProvider addressProvider;

    static {
        PaladinReporter.reportId(-3788653825604484147L);
    }

    /**
     * Shared by all instances, so every service created in the process gets a distinct host label.
     */
    public static final AtomicInteger instanceCounter = new AtomicInteger(0);

    /**
     * This is static because it runs in the super(...) argument list, before the instance exists.
     * Each call increments the counter first, so the labels go pike_live1, pike_live2 and so on.
     */
    private static TunnelOptions createTunnelOptions() {
        TunnelOptions options = PikeCoreConfig.getTunnelOptions();
        options.setHost("pike_live" + instanceCounter.incrementAndGet());
        return options;
    }

    public LiveTunnelService(Context context, final LiveTunnelConfig liveConfig) {
        // The name appends the raw service name, so a null name yields
        // "PikeLiveTunnelService/null".
        super(context, "PikeLiveTunnelService/" + liveConfig.getServiceName(), createTunnelOptions());
        Object[] objArr = {context, liveConfig};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3081960)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3081960);
            return;
        }
        this.liveConfig = liveConfig;
        // The anonymous config reads liveConfig.host on every getHost call, so it follows the
        // field rather than a copy taken at construction.
        this.addressProvider = LoadBalanceService.createAddressProvider(TunnelType.PIKE_LIVE, new AddressConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public int getRefreshInterval() {
                // The interval is multiplied by 1000, so 30 gives 30000. scheduleAddressUpdate
                // passes the same scaled value to refresh.
                return PikeCoreConfig.addressRefreshInterval * 1000;
            }

            @Override
            public String getHost() {
                return LiveTunnelService.this.liveConfig.host;
            }
        });
        // This starts a background refresh right away. The listener registered next routes connect
        // and close callbacks to this service, and those callbacks update the manager's IP set.
        scheduleAddressUpdate();
        tunnel.addListener(this);
    }

    @Override
    public final boolean isConnected() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8980091)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8980091);
        }
        return PikeCoreConfig.maxHeartbeatLostCount > 0 && pendingHeartbeats.get() > PikeCoreConfig.maxHeartbeatLostCount;
    }

    @Override
    public final boolean isAlive() {
        // A maxHeartbeatLostCount of zero or below makes this return false regardless of network
        // state.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6033372)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6033372);
        }
        // heartbeat: true, network: true
        return PikeCoreConfig.maxHeartbeatLostCount > 0 && NetworkUtils.isNetworkAvailable(PikeCoreConfig.getContext());
    }

    @Override
    public final void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8609164)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8609164);
        } else {
            // Clearing the terminal callback stops it from delivering to this service; it does not
            // close the tunnel here.
            tunnel.findTerminal().setCallback(null);
        }
    }

    @Override
    public final void refreshAddresses() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13923803)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13923803);
        } else {
            // This only queues a refresh on TaskExecutor and returns before the provider has
            // updated.
            scheduleAddressUpdate();
        }
    }

    @Override
    public final List<SocketAddress> getAddresses() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4427597)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4427597);
        } else if (tunnel == null || tunnel.isClosed()) {
            return null;
        } else {
            AddressProvider handler = addressProvider;
            Object[] objArr2 = {handler};
            ChangeQuickRedirect changeQuickRedirect2 = LiveTunnelService.changeQuickRedirect;
            List<com.dianping.nvlbservice.ServerLoadInfo> addresses;
            // The provider lookup has its own redirect check; when it is supported, the dispatched
            // list replaces handler.getAddresses.
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 8775716)) {
                addresses = (List) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 8775716);
            } else {
                addresses = handler.getAddresses(TunnelType.PIKE_LIVE);
            }
            List<SocketAddress> realAddresses =  com.dianping.sdk.pike.util.PikeUtils.toSocketAddresses(addresses);
            PikeLog.d("PikeLiveTunnelService", "live addresses: " + realAddresses);
            // total is fixed before the loop, so removals do not change the threshold. Each
            // address is cast to InetSocketAddress, so any other SocketAddress type throws here.
            int total = realAddresses.size();
            int count = 0;
            Iterator<SocketAddress> iterator = realAddresses.iterator();
            while (iterator.hasNext()) {
                InetSocketAddress socketAddress = (InetSocketAddress) iterator.next();
                String ip = socketAddress.getAddress().getHostAddress();
                // containsIp covers IPs reported by every live tunnel, this one included.
                if (LiveTunnelManager.getInstance().containsIp(ip)) {
                    ++count;
                    // A shared IP is removed only while total minus count stays above 1, so at
                    // most total minus 2 are dropped. Example: with 4 addresses all shared, the
                    // first two are removed (3 > 1, then 2 > 1) and the last two stay. A list of
                    // one or two is never thinned.
                    if(total - count > 1) {
                        PikeLog.d("PikeLiveTunnelService", "remove duplicate ip: " + ip + ", host:" + liveConfig.getHost());
                        iterator.remove();
                    }
                }
            }
            // Thinning never empties a non-empty list, so this fallback applies only when the
            // provider returned no addresses.
            if (realAddresses.isEmpty()) {
                // 兜底 IP 列表
                realAddresses.addAll(PikeUtils.getServerAddresses());
                PikeLog.d("PikeLiveTunnelService", "use default ip list, addresses:" + realAddresses);
            }
            return realAddresses;
        }
    }

    public final void onConnectSuccess(PikeConnection connection) {
        Object[] objArr = {connection};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12337992)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12337992);
            return;
        }
        try {
            SocketAddress address = connection.getAddress();
            if (address != null) {
                // A null connection, a non-Inet address or an unresolved address throws inside the
                // try and is only printed.
                String ip = ((InetSocketAddress) address).getAddress().getHostAddress();
                PikeLog.log("PikeLiveTunnelService", "connect success, add ip: " + ip);
                // This adds the IP to the shared set, which makes other tunnels' getAddresses
                // calls drop that IP when they have spare addresses.
                LiveTunnelManager.getInstance().addIp(ip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onConnectFailed(PikeConnection connection, Throwable throwable) {
        Object[] objArr = {connection, throwable};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16361581)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16361581);
        } else if (connection != null) {
            try {
                SocketAddress address = connection.getAddress();
                // The null checks skip unresolved addresses; a non-Inet address still throws and
                // is only printed.
                if (address != null && ((InetSocketAddress) address).getAddress() != null) {
                    String ip = ((InetSocketAddress) address).getAddress().getHostAddress();
                    PikeLog.log("PikeLiveTunnelService", "connect failed, remove ip: " + ip);
                    // The set keeps no count, so this frees the IP for every tunnel, even if
                    // another one still uses it.
                    LiveTunnelManager.getInstance().removeIp(ip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onConnectionClosed(PikeConnection connection) {
        Object[] objArr = {connection};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 65902)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 65902);
        } else if (connection != null) {
            try {
                SocketAddress address = connection.getAddress();
                if (address != null && ((InetSocketAddress) address).getAddress() != null) {
                    String ip = ((InetSocketAddress) address).getAddress().getHostAddress();
                    PikeLog.log("PikeLiveTunnelService", "connect closed, remove ip: " + ip);
                    // Closing is handled the same way as a failure: the IP is freed for every
                    // tunnel.
                    LiveTunnelManager.getInstance().removeIp(ip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void scheduleAddressUpdate() {
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelService.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10140013)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10140013);
            return;
        }
        // The refresh runs on TaskExecutor, not the caller's thread, so this returns at once.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The constructor assigns addressProvider before the first call. The null check
                // covers a task that runs when the field is unset.
                if (addressProvider != null) {
                    // 直接触发一次刷新
                    addressProvider.refresh(PikeCoreConfig.addressRefreshInterval * 1000);
                }
            }
        });
    }
}
