// Stand-in for the Arbiter instrumentation-hook SDK (outside SDK, no files in the tree): the record
// of one activity start (tags, step times, cost) and the listeners it is handed to. This stand-in
// never hooks the process's Instrumentation, so records come only from notifyRecord.
package com.sankuai.meituan.arbiter.hook;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StartActivityRecord {

    public interface StartActivityRecordListener {
        void onStartActivityRecord(StartActivityRecord record);
    }

    private static final List<StartActivityRecordListener> LISTENERS = new CopyOnWriteArrayList<>();

    private final Map<String, Object> tags = new HashMap<>();
    private final Map<String, Long> steps = new HashMap<>();
    private final long costMillis;

    public StartActivityRecord(Map<String, Object> tags, Map<String, Long> steps, long costMillis) {
        if (tags != null) {
            this.tags.putAll(tags);
        }
        if (steps != null) {
            this.steps.putAll(steps);
        }
        this.costMillis = costMillis;
    }

    public static void addListener(StartActivityRecordListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /** Hands a finished start record to every listener. */
    public static void notifyRecord(StartActivityRecord record) {
        for (StartActivityRecordListener listener : LISTENERS) {
            listener.onStartActivityRecord(record);
        }
    }

    public Map<String, Object> getTags() {
        return tags;
    }

    public Map<String, Long> getSteps() {
        return steps;
    }

    public long getCostMillis() {
        return costMillis;
    }
}
