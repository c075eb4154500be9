// Plain stand-in for the native crash (snare) SDK (outside SDK): the UI-thread watchdog entry;
// nothing native is started on this JVM host.
package com.meituan.snare;

public final class l {

    private static final l instance = new l();
    private volatile boolean started;

    public static l j() {
        return instance;
    }

    /** Starts the watchdog once. */
    public void l() {
        started = true;
    }
}
