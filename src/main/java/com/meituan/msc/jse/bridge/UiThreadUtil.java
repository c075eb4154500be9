/*
 * Runs work on the main thread through one Handler bound to the main Looper, created on first use.
 * runOnUiThread always posts, so the work runs later, even when the caller is already on the UI
 * thread. runOnUiThreadSafe runs inline when possible and logs any throwable instead of letting it
 * escape.
 */
package com.meituan.msc.jse.bridge;

import android.os.Handler;
import android.os.Looper;

import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Runs work on the UI (main) thread.
 */
public final class UiThreadUtil {
    private static volatile Handler mainHandler;

    private UiThreadUtil() {
    }

    private static Handler handler() {
        // The handler is created on first use and is bound to the main Looper whichever thread
        // calls first.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isOnUiThread() {
        // Compares the thread that owns the main Looper with the current thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void assertOnUiThread() {
        if (!isOnUiThread()) {
            throw new IllegalStateException("Expected to run on UI thread!");
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // Even on the UI thread this posts, so the runnable runs after the current message
        // finishes.
        handler().post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMs) {
        handler().postDelayed(runnable, delayMs);
    }

    /** Runs at once when on the UI thread, else posts; an exception is logged instead of thrown. */
    public static void runOnUiThreadSafe(final Runnable runnable) {
        Runnable safe = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    // Catching Throwable also swallows Errors, so a failure never takes down the
                    // main looper.
                    MSCLogger.error("UiThreadUtil", e);
                }
            }
        };
        if (isOnUiThread()) {
            // Inline on the UI thread, so the work is finished before the method returns.
            safe.run();
        } else {
            handler().post(safe);
        }
    }
}
