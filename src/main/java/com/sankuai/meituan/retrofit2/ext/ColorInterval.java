package com.sankuai.meituan.retrofit2.ext;

/**
 * Colour-tag intervals of requests; the two sides are found through ServiceLoader
 * ("kernel" manager, "default" listener).
 */
public final class ColorInterval {
    private ColorInterval() {
    }

    /** Keeps the open colour-tag intervals of the network layer. */
    public interface ColorIntervalManager {
    }

    /** Receives the finished intervals (traffic reporting). */
    public interface ColorIntervalListener {
    }
}
