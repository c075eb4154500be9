package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.StrategyResult;

/**
 * The A/B test strategies of the experiments this app takes part in.
 */
public interface ABTestApi {
    /** The strategy (group) key of the experiment, or null. */
    String getStrategyKey(String testKey);

    /** The full strategy of the experiment, or null. */
    StrategyResult getStrategyResult(String testKey);
}
