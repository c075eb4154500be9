package com.meituan.metrics.traffic.report;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Network-quality hub of the traffic reports: the network monitor registers its status source and
 * hands over each quality sample (RTTs, throughput...).
 */
public final class NetQualityHub {
    /** Gives the network monitor's latest status code. */
    public interface NetStatusProvider {
        int netStatus();
    }

    private static volatile NetStatusProvider provider;
    private static volatile Map<String, Object> latestQuality = Collections.emptyMap();

    private NetQualityHub() {
    }

    /** Registers the status source. */
    public static void setNetStatusProvider(NetStatusProvider statusProvider) {
        provider = statusProvider;
    }

    /** Keeps the latest quality sample. */
    public static void updateQuality(Map<String, Object> quality) {
        latestQuality = quality == null ? Collections.<String, Object>emptyMap() : new HashMap<>(quality);
    }

    /** The monitor's status code, or null with no monitor. */
    public static Integer netStatus() {
        NetStatusProvider current = provider;
        return current == null ? null : current.netStatus();
    }

    public static Map<String, Object> latestQuality() {
        return latestQuality;
    }
}
