/*
 * Runs as an RxJava Action1 whose Long argument is ignored. It does anything only when the live
 * config's aggLiveChannelEnabled flag is set. Tunnels whose service name contains "default" or
 * "normal" are kept. Every other tunnel is destroyed and removed from the manager's tunnel map,
 * domain map and init-flag map. The destroyed names and hosts go to the monitor as joined strings.
 * After that, the manager's bound keys are cleared, its timer is cancelled and its status info is
 * set to null.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.service.live.LiveTunnel;
import com.dianping.sdk.pike.service.live.LiveTunnelConfig;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.dianping.sdk.pike.util.PikeLiveMonitor;

import java.util.Iterator;
import java.util.Map;

import rx.functions.Action1;

public final class DestroyAllTunnelsAction implements Action1<Long> {
    public final PikeLiveTunnelServiceManager manager;

    public DestroyAllTunnelsAction(PikeLiveTunnelServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Long aLong) {
        PikeLogger.logWarn("PikeLiveTunnelServiceManager", "destroyAllImpLiveTunnelService isAggLiveChannelEnable:" + LiveConfigManager.getLiveConfig().aggLiveChannelEnabled);
        if (LiveConfigManager.getLiveConfig().aggLiveChannelEnabled) {
            StringBuilder destroyedNames = new StringBuilder();
            StringBuilder destroyedIds = new StringBuilder();
            // Entries are removed through this iterator, not through the map, so the loop stays
            // valid while it drops them.
            Iterator iterator = manager.tunnelServices.entrySet().iterator();
            while (iterator.hasNext()) {
                LiveTunnel tunnel = (LiveTunnel) ((Map.Entry) iterator.next()).getValue();
                if (tunnel != null) {
                    LiveTunnelConfig config = tunnel.getConfig();
                    // default and normal tunnels are kept alive
                    if (!config.serviceName.contains("default") && !config.serviceName.contains("normal")) {
                        tunnel.destroy();
                        iterator.remove();
                        manager.tunnelDomains.remove(config.host);
                        manager.tunnelInitFlags.remove(config.serviceName);
                        // Every name and host is followed by a comma, so two destroyed tunnels "a"
                        // and "b" give "a,b," with a trailing comma.
                        destroyedNames.append(config.serviceName);
                        destroyedNames.append(",");
                        destroyedIds.append(config.host);
                        destroyedIds.append(",");
                    }
                }
            }
            PikeLiveMonitor.getInstance().reportRelease(destroyedNames.toString(), destroyedIds.toString());
            manager.boundTunnelKeys.clear();
            manager.cancelTimer();
            manager.addStatusInfo(null);
        }
    }
}
