package com.sankuai.meituan.abtestv2.mode;

import java.util.Map;

/**
 * One experiment's strategy as the server sends it and the cache keeps it.
 */
public class ABTestStrategyBean {
    public String testKey;
    public String strategyKey;
    public String strategyInfo;
    public String flowKey;
    public String layerId;
    public String layerKey;
    /** Comma-separated ids of linked experiments. */
    public String linkId;
    public Map<String, Object> params;
    /** Whether an app upgrade drops the cached strategy. */
    public boolean canUpdateCache;
}
