/*
 * Reacts to flag bit 8 by turning the shared NetStatusMonitor's secondary-level mode on or off,
 * and logs each change through Logan.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.sankuai.meituan.kernel.net.controller.FeatureFlags;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

public final class ShortConnectionStrategy implements ControlStrategy {

    public ShortConnectionStrategy() {
        // Uses the same lock as the monitor's enable/disable methods, so the default level is not
        // applied in the middle of a flag change.
        NetStatusMonitor monitor = NetStatusMonitor.getInstance();
        synchronized (monitor) {
            monitor.applyDefaultLevel();
        }
    }

    @Override
    public final int getMask() {
        return 8;
    }

    @Override
    public final void onStateChange(int preFlag, int newFlag, StrategyRegistry.FeatureChangeContext context) {
        DpMonitorUtil.logToLogan(String.format("short_manager:featureTypeChangeFrom: %s => %s", FeatureFlags.describe(preFlag), FeatureFlags.describe(newFlag)));
        // Any failure is printed and logged, so it never reaches the dispatch loop.
        try {
            // Acts only on a transition of bit 8. If both flags have or both lack the bit, no
            // level changes.
            if (!FeatureFlags.hasFlag(preFlag, 8) && FeatureFlags.hasFlag(newFlag, 8)) {
                NetStatusMonitor.getInstance().enableWithMinLevel();
            }

            if (FeatureFlags.hasFlag(preFlag, 8) && !FeatureFlags.hasFlag(newFlag, 8)) {
                NetStatusMonitor.getInstance().disableWithMaxLevel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            DpMonitorUtil.logToLogan(String.format("short_manager:featureTypeChange:throwable: %s => %s, throwable:%s", preFlag, newFlag, e));
        }
    }
}
