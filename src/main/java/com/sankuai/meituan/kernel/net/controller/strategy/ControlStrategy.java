/*
 * Contract for a control strategy: the flag bit mask it answers to, and a callback given the old
 * and new flag sets.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

public interface ControlStrategy {
    int getMask();

    void onStateChange(int oldFlags, int newFlags, StrategyRegistry.FeatureChangeContext featureChangeContext);
}
