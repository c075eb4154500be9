/*
 * Receives connection elapsed-time reports from RxForkHttpService and loosens the concurrency cap
 * set by a FirstLaunchStrategy. This happens at most once per strategy, and only before it leaves
 * first launch. The new cap comes from comparing the elapsed time with the thresholds in
 * StrategyLvcDeviceConfig; slower connections keep the cap already in place.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvnetwork.shark.ConnectionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

import java.util.Objects;

public final class ConnectionCallback implements ConnectionListener {
    public final FirstLaunchStrategy manager;

    public ConnectionCallback(FirstLaunchStrategy firstLaunchStrategy) {
        this.manager = firstLaunchStrategy;
    }

    @Override
    public final void onElapsedTime(long elapsedTimeMs) {
        FirstLaunchStrategy firstLaunchStrategy = this.manager;
        Objects.requireNonNull(firstLaunchStrategy);
        Object[] args = {"cip", new Long(elapsedTimeMs)};
        ChangeQuickRedirect changeQuickRedirect = FirstLaunchStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(args, firstLaunchStrategy, changeQuickRedirect, 350132)) {
            PatchProxy.accessDispatch(args, firstLaunchStrategy, changeQuickRedirect, 350132);
        } else if (elapsedTimeMs > 0 && !firstLaunchStrategy.left.get() && !firstLaunchStrategy.limitApplied) {
            // Set before the threshold checks, so a slow connection that changes nothing still
            // uses up the single adjustment.
            firstLaunchStrategy.limitApplied = true;
            NetControlTunnel.StrategyLimitConfig strategyLvcDeviceConfig = NetControlTunnel.getStrategyLvcDeviceConfig();
            // With goodConnDuration 300 and weakConnDuration 1000, an elapsed time of 200 ms gets
            // goodLimitCount, 1000 ms gets normalLimitCount, and 1500 ms leaves the cap unchanged.
            if (elapsedTimeMs < strategyLvcDeviceConfig.goodConnDuration) {
                RxForkHttpService.getInstance(firstLaunchStrategy.context).setMaxConcurrentRequests(strategyLvcDeviceConfig.goodLimitCount);
            } else if (elapsedTimeMs <= strategyLvcDeviceConfig.weakConnDuration) {
                RxForkHttpService.getInstance(firstLaunchStrategy.context).setMaxConcurrentRequests(strategyLvcDeviceConfig.normalLimitCount);
            }
            DpMonitorUtil.log("net_controller:NvConnectionCallback:normalLimitCount:elapseTimeMs:" + elapsedTimeMs);
        }
    }
}
