package com.meituan.msc.modules.reporter;

/**
 * Metrics of the container: a metric is recorded with a value and tags (plus the tags of the
 * reporter's context) and sent as a value or as a rate; each sent metric is logged and kept in the
 * reporter's last entry.
 */
public class MetricsReporter {
    private final ReporterContext context;
    public volatile Entry lastEntry;

    protected MetricsReporter(ReporterContext context) {
        this.context = context;
    }

    public Record record(String name) {
        return new Record(name);
    }

    /** A metric being recorded. */
    public final class Record {
        private final String name;
        private final java.util.Map<String, Object> tags = new java.util.LinkedHashMap<>();
        private double value;

        Record(String name) {
            this.name = name;
            if (context != null) {
                tags.putAll(context.tags);
            }
        }

        public Record value(double value) {
            this.value = value;
            return this;
        }

        public Record tag(String key, Object tagValue) {
            tags.put(key, tagValue);
            return this;
        }

        public Record tags(java.util.Map<String, ?> more) {
            if (more != null) {
                tags.putAll(more);
            }
            return this;
        }

        public void send() {
            emit("value");
        }

        public void sendRate() {
            emit("rate");
        }

        private void emit(String kind) {
            String message = name + " " + kind + "=" + value + " " + tags;
            lastEntry = new Entry(message);
            MSCLogger.info("MetricsReporter", message);
        }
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
