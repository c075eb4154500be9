/*
 * Host tasks are collected and run in the order they were registered when preload is called, and
 * the list is then cleared.
 */
package com.meituan.msc.extern;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Warm-up work that the host registers for MSC; run once by the container's warm-up.
 */
public final class ExternPreloader {
    private static final List<Runnable> PRELOADERS = new CopyOnWriteArrayList<>();

    private ExternPreloader() {
    }

    public static void register(Runnable preloader) {
        PRELOADERS.add(preloader);
    }

    public static void preload() {
        for (Runnable preloader : PRELOADERS) {
            // A task that throws is logged and skipped, so the tasks after it still run.
            try {
                preloader.run();
            } catch (Throwable e) {
                MSCLogger.warn("ExternPreloader", e);
            }
        }
        PRELOADERS.clear();
    }
}
