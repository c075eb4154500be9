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
        /** A color-tag interval [beginTime, endTime] (wall-clock ms) ended, with its extra fields. */
        void onColorInterval(String colorTag, long beginTime, long endTime, java.util.Map<String, Object> extraParams);
    }
}
