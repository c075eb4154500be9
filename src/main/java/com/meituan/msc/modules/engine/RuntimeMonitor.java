package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Health monitor of a runtime: errors found while it runs are logged and handed to the reporters
 * that were added to it.
 */
public class RuntimeMonitor {
    /** Takes the errors of a runtime. */
    public interface Reporter {
        void reportError(String appId, String message);
    }

    private final String appId;
    private final List<Reporter> reporters = new CopyOnWriteArrayList<>();

    public RuntimeMonitor(String appId) {
        this.appId = appId;
    }

    public void addReporter(Reporter reporter) {
        reporters.add(reporter);
    }

    public void reportError(String message) {
        MSCLogger.error("RuntimeMonitor", appId, message);
        for (Reporter reporter : reporters) {
            reporter.reportError(appId, message);
        }
    }
}
