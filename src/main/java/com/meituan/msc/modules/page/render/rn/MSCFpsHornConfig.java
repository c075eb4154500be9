package com.meituan.msc.modules.page.render.rn;

/**
 * Frame-rate and lag monitor settings of the RN renderer, with their defaults.
 */
public final class MSCFpsHornConfig {
    private static final MSCFpsHornConfig INSTANCE = new MSCFpsHornConfig();

    /** Lag monitor settings: a message longer than threshold ms is a lag, its stacks are sampled. */
    public static final class LagConfig {
        public int maxLinePerStackEntry = 30;
        public int maxStackEntryCount = 10;
        public boolean enablePrinter;
        public long threshold = 300;
    }

    public static final class Config {
        public final LagConfig lagConfig = new LagConfig();
        /** A frame gap above this (ns) is a dropped frame. */
        public long dropFrameThresholdNanos = 100_000_000L;
        /** How long (ms) a frame may run before the stack of its thread is taken. */
        public long collectDelayMs = 80;
    }

    public final Config config = new Config();

    public static MSCFpsHornConfig getInstance() {
        return INSTANCE;
    }

    public long getDropFrameThreshold() {
        return config.dropFrameThresholdNanos;
    }

    public long getCollectDelay() {
        return config.collectDelayMs;
    }
}
