/*
 * Keeps the set of control strategies and, for each flag change, calls every strategy whose mask
 * bit appears in the old or new flags. registerStrategies must run with a non-null context to fill
 * the set according to the NetControlTunnel switches.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;

import com.sankuai.meituan.kernel.net.controller.FeatureFlags;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

import java.util.concurrent.CopyOnWriteArraySet;

public final class StrategyRegistry {
    public static volatile StrategyRegistry instance;

    public StrategyRegistry() {
        strategies = new CopyOnWriteArraySet<>();
    }

    /**
     * A CopyOnWriteArraySet lets dispatch iterate over a snapshot while strategies are added or
     * removed on other threads. Adding the same instance twice keeps only one.
     */
    public CopyOnWriteArraySet<ControlStrategy> strategies;

    /**
     * The whole method is synchronized, so concurrent first calls create only one registry.
     */
    public static synchronized StrategyRegistry getInstance() {
        if (instance == null) {
            instance = new StrategyRegistry();
        }
        return instance;
    }

    public final void registerStrategies(Context context) {
        if (context == null) {
            return;
        }

        boolean didEnable = false;
        if (NetControlTunnel.isPageStrategyLvcEnabled()) {
            addStrategy(new NewPageStrategy(context));
            didEnable = true;
            DpMonitorUtil.logToLogan("net_controller:register NetSharkNewPagePriorityStrategy");
        }

        if (NetControlTunnel.isStrategyLvcEnabled()) {
            addStrategy(new FirstLaunchStrategy(context));
            didEnable = true;
            DpMonitorUtil.logToLogan("net_controller:register NetSharkLVCPriorityStrategy");
        }

        // The VeryHigh tunnel strategy is created only when at least one of the two page-priority
        // strategies was registered.
        if (didEnable) {
            addStrategy(new VeryHighTunnelStrategy(context));
        }

        if (NetControlTunnel.isShortLinkEnabled()) {
            addStrategy(new ShortConnectionStrategy());
        }
    }

    public final void dispatchFeatureChange(int preFlag, int newFlag, FeatureChangeContext context) {
        for (ControlStrategy strategy : strategies) {
            int mask = strategy.getMask();
            // A strategy also receives the change in which its bit is being cleared, so it can
            // undo its setting.
            if (FeatureFlags.hasFlag(preFlag, mask) || FeatureFlags.hasFlag(newFlag, mask)) {
                strategy.onStateChange(preFlag, newFlag, context);
            }
        }
    }

    public final boolean isEmpty() {
        return strategies.isEmpty();
    }

    public final void addStrategy(ControlStrategy strategy) {
        strategies.add(strategy);
    }

    public final void removeStrategy(ControlStrategy strategy) {
        if (strategy != null) {
            strategies.remove(strategy);
        }
    }

    public static final class FeatureChangeContext {
        public Uri uri;

        public FeatureChangeContext(Uri uri) {
            this.uri = uri;
        }
    }
}
