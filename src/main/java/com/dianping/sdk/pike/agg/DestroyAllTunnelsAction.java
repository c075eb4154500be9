package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.service.live.LiveTunnel;
import com.dianping.sdk.pike.service.live.LiveTunnelConfig;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.dianping.sdk.pike.util.PikeLiveMonitor;

import java.util.Iterator;
import java.util.Map;

import rx.functions.Action1;

/**
 * The Long argument is ignored.
 */
public final class DestroyAllTunnelsAction implements Action1<Long> {
    public final PikeLiveTunnelServiceManager manager;

    public DestroyAllTunnelsAction(PikeLiveTunnelServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Long aLong) {
        PikeLogger.logWarn("PikeLiveTunnelServiceManager", "destroyAllImpLiveTunnelService isAggLiveChannelEnable:" + LiveConfigManager.getLiveConfig().isAggLiveChannelEnable);
        // Does nothing unless the aggregated live channel is enabled.
        if (LiveConfigManager.getLiveConfig().isAggLiveChannelEnable) {
            StringBuilder destroyedNames = new StringBuilder();
            StringBuilder destroyedIds = new StringBuilder();
            Iterator iterator = manager.tunnelServices.entrySet().iterator();
            while (iterator.hasNext()) {
                LiveTunnel tunnel = (LiveTunnel) ((Map.Entry) iterator.next()).getValue();
                if (tunnel != null) {
                    LiveTunnelConfig config = tunnel.getConfig();
                    // default and normal tunnels are kept alive
                    if (!config.name.contains("default") && !config.name.contains("normal")) {
                        tunnel.destroy();
                        // Removing through the iterator keeps the loop valid; the id and name
                        // indexes are cleared too so all three maps agree.
                        iterator.remove();
                        manager.servicesById.remove(config.id);
                        manager.servicesByName.remove(config.name);
                        // Joined with a trailing comma, e.g. "a,b,".
                        destroyedNames.append(config.name);
                        destroyedNames.append(",");
                        destroyedIds.append(config.id);
                        destroyedIds.append(",");
                    }
                }
            }
            PikeLiveMonitor.getInstance().reportDestroyedTunnels(destroyedNames.toString(), destroyedIds.toString());
            // Runs even when nothing was destroyed.
            manager.tunnelCache.clear();
            manager.updateState();
            manager.notifyChanged(null);
        }
    }
}
