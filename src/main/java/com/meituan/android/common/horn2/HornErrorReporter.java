/*
 * Sends error and weak-network events to HornLogger.monitor; both methods return without tracking
 * when no monitor is set. Error reports are capped per instance by a shared atomic counter, and
 * weak-network reports are sampled by a percentage taken from the refactor config.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.horn.HornLogger;
import com.meituan.android.common.horn.extra.monitor.HornMonitor;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 错误上报器
 */
public final class HornErrorReporter {
/** 代表哪个功能 */
    public String name;
/** 错误计数器 */
    public AtomicInteger errorCount = new AtomicInteger(0);

    /**
     * Upper bound on error reports for this instance; calls past it still print the stack trace
     * but send nothing.
     */
    public int maxErrors;

    public Random random = new Random();

    public HornErrorReporter(String name, int maxErrors) {
        this.maxErrors = maxErrors;
        this.name = name;
    }

    public final void reportError(@NonNull Throwable e) {
        e.printStackTrace();
        // The counter is incremented before the check, so with maxErrors 3 the first three calls
        // are tracked and every later call returns here; "current" in the event is this
        // incremented count.
        if (errorCount.addAndGet(1) > maxErrors) {
            return;
        }
        HornMonitor monitor = HornLogger.monitor;
        if (monitor == null) {
            return;
        }
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("errMsg", e.getMessage());
        StringBuilder stacktrace = new StringBuilder();

        // Only the first six stack frames are joined with newlines, keeping the event small.
        int count = 6;
        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
            stacktrace.append(stackTraceElement.toString()).append("\n");
            if (--count <= 0) {
                break;
            }
        }
        eventMap.put("errStr", e.toString());
        eventMap.put("stacktrace", stacktrace.toString());
        eventMap.put("name", name);
        eventMap.put("current", errorCount.get());
        monitor.track("horn_error_report", eventMap);
    }

    public final void reportWeakNet(@Nullable HornRefactorConfig config, @Nullable String api, int netConnected, int netStatus) {
        // The sample rate is a percentage: with no config it is 0.1, so a report is sent only when
        // nextDouble() * 100 < 0.1, about one call in a thousand.
        double weakNetReportSample = config != null ? config.getWeakNetReportSample() : 0.1;
        boolean enableJudgeWeekNet = config != null && config.isJudgeWeakNet();
        if (random.nextDouble() * 100 >= weakNetReportSample) {
            return;
        }
        HornMonitor monitor = HornLogger.monitor;
        if (monitor == null) {
            return;
        }

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("source", api == null ? "null" : api);
        eventMap.put("netStatus", netStatus);
        eventMap.put("netConnected", netConnected);
        eventMap.put("judgeWeakNet", enableJudgeWeekNet ? "1" : "0");
        // The sample rate is sent with the event under "$sr".
        eventMap.put("$sr", weakNetReportSample);
        monitor.track("horn_weak_net_report", eventMap);
    }
}
