/*
 * Its constructor adds a VeryHigh-priority TCP tunnel to the fork HTTP service and, when a
 * positive alive time is configured, schedules a ShareTaskRunnable on a single-thread executor
 * after that many milliseconds. It reacts to no flag changes.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.common.util.ShareTaskRunnable;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

import java.util.concurrent.TimeUnit;

public final class VeryHighTunnelStrategy implements ControlStrategy {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public VeryHighTunnelStrategy(Context context) {
        DpMonitorUtil.logToLogan("net_controller:veryhightunnelstrategy:addtunnel");
        RxForkHttpService.getInstance(context).addTcpTunnel(RequestPriority.VeryHigh);
        final long aliveTime = NetControlTunnel.getTunnelAliveTime();
        // An alive time of zero or below schedules nothing.
        if (aliveTime > 0) {
            Jarvis.newSingleThreadScheduledExecutor("net-controller-veryhightunnel").schedule(new ShareTaskRunnable(context, 1), aliveTime, TimeUnit.MILLISECONDS);
        }
        StrategyRegistry.getInstance().removeStrategy(this);
    }

    @Override
    public final int getMask() {
        // Mask 0 together with the empty onStateChange means dispatched flag changes have no
        // effect here.
        return 0;
    }

    @Override
    public final void onStateChange(int preFlag, int newFlag, StrategyRegistry.FeatureChangeContext context) {

    }

}
