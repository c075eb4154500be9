package com.dianping.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local monitor settings: sample rates (per mille, by lowercase id) that replace the configured ones
 * while any is set.
 */
public final class MonitorSettings {

    public static final Map<String, Integer> sampleRateOverrides = new ConcurrentHashMap<>();

    private MonitorSettings() {
    }

    public static boolean hasSampleRateOverride() {
        return !sampleRateOverrides.isEmpty();
    }

    public static Map<String, Integer> getSampleRateOverrides() {
        return sampleRateOverrides;
    }
}
