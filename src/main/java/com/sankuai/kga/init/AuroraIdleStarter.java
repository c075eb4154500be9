/*
 * Starts the idle-stage Aurora launch once for the shared instance. startIfIdle sets a flag under
 * the object lock and posts an AuroraStartTask to the main thread, and any later call only logs.
 */
package com.sankuai.kga.init;

import com.sankuai.kga.util.KgaLogger;
import com.sankuai.kga.util.MainThreadUtil;

/**
 * 处理空闲分级初始化的时机控制。
 */
public final class AuroraIdleStarter {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7560059011027442724L);
    }

    public AuroraIdleStarter() {
    }

    public static final class InstanceHolder {
        public static final AuroraIdleStarter instance = new AuroraIdleStarter();
    }

    public static AuroraIdleStarter getInstance() {
        return InstanceHolder.instance;
    }

    public volatile boolean started = false;

    /**
     * The flag is set before postStart and inside the lock, so two racing calls cannot both post
     * the task.
     */
    public synchronized void startIfIdle() {
        if (started) {
            KgaLogger.logInfo("KgaAurora", "aurora already start home idle");
            return;
        }

        started = true;
        postStart();
    }

    public void scheduleStartIfIdle() {
        // startIfIdle runs through MainThreadUtil.runOnMainThread instead of on the calling thread.
        MainThreadUtil.runOnMainThread(this::startIfIdle);
    }

    public void postStart() {
        MainThreadUtil.postMainDelayed(new AuroraStartTask());
    }
}
