package com.sankuai.meituan.abtestv2.mode;

import java.util.Map;

/**
 * The strategy an experiment resolves to for callers.
 */
public class StrategyResult {
    public String testKey;
    public String strategyKey;
    public String flowKey;
    /** flowKey + "_" + strategyKey. */
    public String flowStrategyKey;
    public String strategyInfo;
    public String layerId;
    public Map<String, Object> params;
}
