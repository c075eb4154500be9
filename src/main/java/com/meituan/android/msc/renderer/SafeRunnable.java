package com.meituan.android.msc.renderer;

import com.meituan.msc.modules.reporter.MSCLogger;

// Runs the wrapped task and logs any throwable instead of propagating it.
final public class SafeRunnable implements Runnable {
    public final Runnable runnable;

    public SafeRunnable(Runnable runnable1) {
        runnable = runnable1;
    }

    @Override
    final public void run() {
        // Throwable, Errors included, is caught, so nothing thrown by the wrapped task leaves
        // run().
        try {
            runnable.run();
        } catch (Throwable e) {
            MSCLogger.logError("MTDocument", "error in performBlockOnBlinkThread", e);
        }
    }
}
