/*
 * Runs one delayed retry of a native library load and reports the result with code codeOffset plus
 * the current shared retry count. On failure it logs, reports, and schedules another retry while
 * the count is at most three. Once the count exceeds three, a failure gets no callback and the
 * chain stops.
 */
package com.meituan.mquic.base.util;

import com.meituan.android.loader.DynLoader;

import java.util.TimerTask;

public final class SoLoadRetryTask extends TimerTask {

    public final String soName;

    public final SoLoadRetryScheduler.LoadCallback loadCallback;
    public final int codeOffset;

    @Override
    public final void run() {
        if (DynLoader.load(this.soName)) {
            StringBuilder sb = new StringBuilder("加载 lib");
            sb.append(this.soName);
            sb.append(".so SUCCESS from loadFailRetry, soLoadTimes: ");
            NetMonitorLog.logInfo("DynLoader", sb.append(SoLoadRetryScheduler.loadTimes.get()).toString());
            // For example, a local-path chain (offset 10) that succeeds on its second retry
            // reports 10 + 2 = 12.
            this.loadCallback.onSuccess(this.codeOffset + SoLoadRetryScheduler.loadTimes.get());
        } else if (SoLoadRetryScheduler.loadTimes.get() <= 3) {
            // Keep retrying until the scheduled attempts exceed three
            StringBuilder sb = new StringBuilder("加载 lib");
            sb.append(this.soName);
            sb.append(".so failed from loadFailRetry, soLoadTimes: ");
            NetMonitorLog.logInfo("DynLoader", sb.append(SoLoadRetryScheduler.loadTimes.get()).toString());
            this.loadCallback.onFailure(this.codeOffset + SoLoadRetryScheduler.loadTimes.get());
            SoLoadRetryScheduler.scheduleRetry(this.soName, this.loadCallback, this.codeOffset);
        }
    }

    public SoLoadRetryTask(String soName, SoLoadRetryScheduler.LoadCallback loadCallback, int codeOffset) {
        this.soName = soName;
        this.loadCallback = loadCallback;
        this.codeOffset = codeOffset;
    }
}
