package com.meituan.met.mercury.load.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Report switches of the resource loader: whether load traces are kept, and each business's
 * sample rate in percent (default 5).
 */
public final class LoadConfig {
    public static volatile boolean traceEnabled = true;
    public static final double DEFAULT_SAMPLE_RATE = 5;
    public static final Map<String, Double> sampleRates = new ConcurrentHashMap<>();

    private LoadConfig() {
    }

    public static double getSampleRate(String business) {
        Double rate = business == null ? null : sampleRates.get(business);
        return rate == null ? DEFAULT_SAMPLE_RATE : rate;
    }
}
