package com.meituan.android.common.weaver.impl;

import android.util.Log;

/**
 * Logs the errors caught at one place of the weaver, at most maxLogs of them, and counts all.
 */
public final class ErrorHandler {
    private final String name;
    private final int maxLogs;
    private int count;

    public ErrorHandler(String name, int maxLogs) {
        this.name = name;
        this.maxLogs = maxLogs;
    }

    public synchronized void handle(Throwable t) {
        count++;
        if (count <= maxLogs) {
            Log.w("weaver", name + " failed", t);
        }
    }

    public synchronized int getCount() {
        return count;
    }
}
