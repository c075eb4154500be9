/*
 * Runs work on the main thread through one lazily created Handler bound to the main Looper,
 * executing inline when the caller is already there. It also offers formatted stdout logging gated
 * by AppStateUtils.isNotCompatible.
 */
package com.sankuai.kga.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadUtil {

    public static Handler mainHandler = null;

    public static void logFormatted(String tag, String content, Object... args) {
        if (AppStateUtils.isNotCompatible()) {
            try {
                // Formatting errors such as a mismatched argument count are caught, so this
                // logging call never throws.
                System.out.println(String.format("[%s]: %s", tag, String.format(content, args)));
            } catch (Throwable throwable) {

            }
        }
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isCurrentMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void postMainDelayed(Runnable runnable) {
        // The delay is fixed at 20000 ms, twenty seconds.
        getMainHandler().postDelayed(runnable, 20000);
    }

    private static boolean isCurrentMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

}
