/*
 * Posts a runnable to the main thread through a new main-looper Handler, wrapped in a
 * ThreadPriorityRunnable with 1 as its second argument.
 */
package com.sankuai.kga.util;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.kga.ThreadPriorityRunnable;

public final class ThreadUtils {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1785025243016369375L);
    }

   public static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(new ThreadPriorityRunnable(runnable, 1));
    }
}
