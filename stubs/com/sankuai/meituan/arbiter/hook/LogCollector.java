// Stand-in for the Arbiter instrumentation-hook SDK (outside SDK): collects key/values while an
// execStartActivity runs on this thread and hands them, with the start's error if any, to the
// listener when the hook reports the start finished.
package com.sankuai.meituan.arbiter.hook;

import java.util.HashMap;
import java.util.Map;

public final class LogCollector {

    public interface LogListener {
        void onExecStartActivityFinish(Map<String, Object> map);
    }

    private static final LogCollector INSTANCE = new LogCollector();

    private final ThreadLocal<Map<String, Object>> current = new ThreadLocal<>();
    private volatile LogListener listener;

    private LogCollector() {
    }

    public static LogCollector instance() {
        return INSTANCE;
    }

    public void setLogListener(LogListener logListener) {
        listener = logListener;
    }

    public void addLogForExecStartActivity(String key, Object value) {
        Map<String, Object> map = current.get();
        if (map == null) {
            map = new HashMap<>();
            current.set(map);
        }
        map.put(key, value);
    }

    /** Called by the hook after the start; error is null when it succeeded. */
    public void onExecStartActivityFinish(Throwable error) {
        Map<String, Object> map = current.get();
        current.remove();
        LogListener logListener = listener;
        if (map == null || logListener == null) {
            return;
        }
        if (error != null) {
            map.put("error", error);
        }
        logListener.onExecStartActivityFinish(map);
    }
}
