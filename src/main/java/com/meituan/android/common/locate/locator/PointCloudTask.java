/*
 * Holds one location and, when run, only enqueues its point-cloud report on the shared ThreadPool,
 * so the thread that runs this task never waits for the report.
 */
package com.meituan.android.common.locate.locator;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.LocationLogReporter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ThreadPool;

public final class PointCloudTask implements Runnable {
    public final MtLocation location;

    public PointCloudTask(MtLocation mtLocation) {
        this.location = mtLocation;
    }

    @Override
    public final void run() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any exception from the report is logged and dropped, so it never reaches the
                // pool's worker thread.
                try {
                    LocationLogReporter.reportPointCloud(PointCloudTask.this.location);
                } catch (Exception e) {
                    LogUtils.log("LogPointCloud report error");
                }
            }
        });
    }
}
