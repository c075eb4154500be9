package com.meituan.metrics.laggy.anr;

/**
 * ANR watch: its own checks wait until the previous process's exit has been looked at.
 */
public final class AnrMonitor {
    private static final AnrMonitor INSTANCE = new AnrMonitor();
    private volatile boolean exitInfoChecked;

    public static AnrMonitor getInstance() {
        return INSTANCE;
    }

    public void onExitInfoChecked() {
        exitInfoChecked = true;
    }

    public boolean isExitInfoChecked() {
        return exitInfoChecked;
    }
}
