/*
 * Runnable that carries one exit record and its manager so the report can run later; run hands the
 * record to ExitInfoManager.reportExitInfo.
 */
package com.meituan.metrics.exitinfo;

import android.app.ApplicationExitInfo;

/**
 * ExitInfo延迟处理任务
 */
public final class ExitInfoTask implements Runnable {
    public final ExitInfoManager manager;
    public final ApplicationExitInfo info;

    public ExitInfoTask(ExitInfoManager manager, ApplicationExitInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public final void run() {
        manager.reportExitInfo(info);
    }
}
