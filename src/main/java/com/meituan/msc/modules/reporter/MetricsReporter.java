package com.meituan.msc.modules.reporter;

/**
 * Metric entries of the container.
 */
public final class MetricsReporter {
    private MetricsReporter() {
    }

    /** One reported message with the time it was reported. */
    public static final class Entry {
        public final String message;
        public final long time;

        public Entry(String message) {
            this.message = message;
            this.time = System.currentTimeMillis();
        }
    }
}
