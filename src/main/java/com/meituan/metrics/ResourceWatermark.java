package com.meituan.metrics;

import org.json.JSONObject;

import java.util.concurrent.Future;

/**
 * The device's load level (LOW, MID, HIGH) and the readings behind it.
 */
public interface ResourceWatermark {
    /** How much is sampled: HIGH reads the least, LOW the most. */
    enum PerfMode {
        HIGH,
        MID,
        LOW
    }

    /** Told when the load level changes. */
    interface WatermarkListener {
        void onLevelChanged();
    }

    /** A scored load level with its weights and the dimension that dominates it. */
    class WatermarkResult {
        public int score;
        public String level;
        public double alpha;
        public JSONObject coefficients;
        public JSONObject extra;

        @Override
        public String toString() {
            return "WatermarkResult{score=" + score + ", level=" + level + ", alpha=" + alpha
                    + ", coefficients=" + coefficients + ", extra=" + extra + "}";
        }
    }

    /** The current level, or null before monitoring has started. */
    WatermarkResult getLoadInfo();

    /** A performance sample at the given depth; cpuUsage may give the CPU use of a window. */
    JSONObject watermark(PerfMode mode, Future<Double> cpuUsage);

    void registerLoadLevelChangeListener(WatermarkListener listener);
}
