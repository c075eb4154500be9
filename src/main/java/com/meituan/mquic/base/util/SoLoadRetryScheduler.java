/*
 * Schedules delayed retries of a native library load on one dedicated thread and counts them in a
 * process-wide counter. Each scheduleRetry call increments loadTimes and queues a SoLoadRetryTask
 * to run five seconds later. That task reads the same counter both to build its callback code and
 * to decide whether to schedule another retry.
 */
package com.meituan.mquic.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SoLoadRetryScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final ScheduledExecutorService executor;
    /**
     * Shared by every retry, whatever the library or callback, so its value grows across separate
     * load chains rather than starting at zero for each.
     */
    public static final AtomicInteger loadTimes;

    /**
     * Told whether a load attempt succeeded, with the attempt code.
     */
    public interface LoadCallback {
        void onSuccess(int state);

        void onFailure(int state);
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6133379227157707060L);
        loadTimes = new AtomicInteger(0);
        // With a single thread, retries run one at a time and never overlap.
        executor = Jarvis.newSingleThreadScheduledExecutor("MquicFailLoadRetry");
    }

    // Counts the attempt and schedules another load 5 seconds later
    public static void scheduleRetry(String soName, LoadCallback loadCallback, int codeOffset) {
        if (PatchProxy.isSupport(new Object[]{soName, loadCallback, Integer.valueOf(codeOffset)}, null, changeQuickRedirect, 16753831)) {
            PatchProxy.accessDispatch(new Object[]{soName, loadCallback, Integer.valueOf(codeOffset)}, null, changeQuickRedirect, 16753831);
            return;
        }
        loadTimes.incrementAndGet();
        executor.schedule(new SoLoadRetryTask(soName, loadCallback, codeOffset), 5000, TimeUnit.MILLISECONDS);
    }
}
