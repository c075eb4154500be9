/*
 * Process-wide registry of live tunnels, one per host, plus a set of server IPs that live
 * connections have reported. createLiveTunnel is gated by a global switch and a tunnel cap. It
 * wires a LiveTunnelService into a RawClient inside a LiveRawClientWrapper, whose destroy calls
 * removeTunnel. LiveTunnelService's connect callbacks add and remove IPs, and its address lookup
 * calls containsIp so that tunnels for different hosts prefer different servers.
 */
package com.dianping.sdk.pike.service.live;

import android.content.Context;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.MonitorReporter;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashSet;

public final class LiveTunnelManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * HashSet is not thread-safe, so addIp, removeIp and containsIp all synchronize on this
     * object. An entry does not count how many connections use an IP, so one removeIp drops it for
     * every tunnel.
     */
    public HashSet<String> ipSet;
    /**
     * Keyed by host. removeTunnel is not synchronized and can change this map while
     * createLiveTunnel holds the lock; the concurrent map keeps those calls consistent.
     */
    public ConcurrentHashMap<String, LiveTunnel> liveTunnels;

    static {
        PaladinReporter.reportId(-5105076401837909368L);
    }

    public LiveTunnelManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 93427)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 93427);
            return;
        }
        ipSet = new HashSet();
        liveTunnels = new ConcurrentHashMap();
    }

    /**
     * The instance is built when getInstance first touches this holder class. JVM class
     * initialization then gives exactly one instance, even under concurrent first calls.
     */
    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LiveTunnelManager instance = new LiveTunnelManager();
    }

    public static LiveTunnelManager getInstance(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7586533)) {
            return (LiveTunnelManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7586533);
        } else {
            return SingletonHolder.instance;
        }
    }

    public final synchronized void addIp(String ip) {
        Object[] objArr = {ip};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 265689)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 265689);
            return;
        }
        // addIp ignores null or empty IPs, and adding an IP that is already present changes
        // nothing.
        if (!StringUtils.isEmpty(ip)) {
            ipSet.add(ip);
        }
    }

    public final synchronized void removeIp(String ip) {
        Object[] objArr = {ip};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 194757)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 194757);
            return;
        }
        if (!StringUtils.isEmpty(ip)) {
            ipSet.remove(ip);
        }
    }

    public final synchronized boolean containsIp(String ip) {
        Object[] objArr = {ip};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11000933)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11000933);
        }
        // A null ip gives false, since HashSet accepts null lookups and addIp never stores null.
        return ipSet.contains(ip);
    }

    /**
     * @param context 上下文
     * @param config  长链配置
     * @return LiveTunnel接口，已存在相同host时返回已有的实例
     */
    public final synchronized LiveTunnel createLiveTunnel(Context context, LiveTunnelConfig config) throws PikeLiveException {
        // The whole method runs under this object's lock, so two concurrent calls for a new host
        // cannot both pass the existence check and create two tunnels.
        Object[] objArr = {context, config};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4666276)) {
            return (LiveTunnel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4666276);
        }
        // The checks run in order. The global switch comes first. An existing tunnel for the host
        // is then returned even when the cap is reached. Only new hosts count against
        // liveTunnelMaxCount.
        if (!PikeCoreConfig.liveMultiTunnelEnable) {
            PikeLog.d("PikeLiveTunnelManager", "live multi-tunnel is not enable");
            throw new PikeLiveException(10001, "live multi-tunnel is not enable");
        } else if (liveTunnels.containsKey(config.getHost()) && liveTunnels.get(config.getHost()) != null) {
            PikeLog.d("PikeLiveTunnelManager", "live tunnel service is exist: " + config.getHost());
            return liveTunnels.get(config.getHost());
        } else if (liveTunnels.size() >= PikeCoreConfig.liveTunnelMaxCount) {
            MonitorReporter.report("pike_live_conn_reach_max", 200, 0, 0, 0, "", config.getHost());
            PikeLog.d("PikeLiveTunnelManager", "create live tunnel failed, count reach max count: " + liveTunnels.size() + ", host: " + config.getHost());
            throw new PikeLiveException(10002, "pike live tunnel reach max count");
        } else {
            // The service constructor already starts an address refresh and registers itself as
            // the tunnel listener, so both happen here, before the caller invokes start on the
            // wrapper.
            LiveTunnelService tunnelService = new LiveTunnelService(context, config);
            String name = config.getServiceName();
            // A null or empty service name falls back to "pike-live" for the client only.
            // LiveTunnelService builds its own name from the raw value.
            if (StringUtils.isEmpty(name)) {
                name = "pike-live";
            }
            RawClient client = new RawClient(context, name, tunnelService);
            LiveRawClientWrapper wrapper = new LiveRawClientWrapper(config, client);
            // Storing the wrapper puts the host against the cap; it stays counted until the
            // wrapper's destroy calls removeTunnel.
            liveTunnels.put(config.getHost(), wrapper);
            PikeLog.d("PikeLiveTunnelManager", "create live tunnel service: " + config.getHost());
            return wrapper;
        }
    }

    public final void removeTunnel(String host) {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = LiveTunnelManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14644640)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14644640);
            return;
        }
        // An unknown host is a silent no-op. The ipSet is not changed here; IPs leave it through
        // the service's failure and close callbacks.
        LiveTunnel tunnel = liveTunnels.remove(host);
        if (tunnel != null) {
            PikeLog.d("PikeLiveTunnelManager", "remove tunnel service: " + host);
        }
    }
}
