/*
 * Lazily starts one shared handler thread and hands out its looper, so handlers built on it run
 * their work on that thread rather than the caller's.
 */
package com.meituan.metrics.util.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The looper thread of the metrics monitors' timeouts and reports.
 */
public final class MonitorThreadManager {
    private static volatile MonitorThreadManager instance;
    private final HandlerThread thread;

    private MonitorThreadManager() {
        thread = new HandlerThread("metrics-monitor");
        thread.start();
    }

    /**
     * Double-checked locking on the volatile field creates and starts the thread at most once,
     * even with concurrent first calls.
     */
    public static MonitorThreadManager getInstance() {
        if (instance == null) {
            synchronized (MonitorThreadManager.class) {
                if (instance == null) {
                    instance = new MonitorThreadManager();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
