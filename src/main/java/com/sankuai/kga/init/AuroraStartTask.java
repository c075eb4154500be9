/*
 * A Runnable that logs its level and then asks the shared AuroraLauncher to start that stage; the
 * only constructor fixes the level at 4.
 */
package com.sankuai.kga.init;

import com.sankuai.kga.util.KgaLogger;

/** 以级别 4 启动 Aurora 的任务。 */
public final class AuroraStartTask implements Runnable {
    public final int level;

    public AuroraStartTask() {
        this.level = 4;
    }

    @Override
    public void run() {
        KgaLogger.logInfo("KgaAurora", "aurora start: " + level);
        com.meituan.android.aurora.AuroraLauncher.getInstance().startStage(level);
    }
}
