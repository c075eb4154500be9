/*
 * Owns the error reporter and the two single-thread executors that the load, finish and periodic
 * tasks share. Load and finish work runs on the service executor, while scheduleTimer puts a
 * polling task on the scheduled executor. The host is only stored here. Each task casts it to
 * HornCore, so a host of another type fails inside the task and is reported rather than thrown to
 * the caller.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class HornScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HornErrorReporter errorHandler;
    @NonNull
    public Host host;
    public ScheduledExecutorService scheduler;
    public ExecutorService executor;

    public interface Host {
    }

    public HornScheduler(@NonNull Host host) {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7413615)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7413615);
            return;
        }
        errorHandler = new HornErrorReporter("timer", 3);
        this.host = host;
        scheduler = Jarvis.newSingleThreadScheduledExecutor("horn-schedule");
        executor = Jarvis.newSingleThreadExecutor("horn-service");
    }

    // Periodic polling runs only when enabled and only in the main process
    public static void scheduleTimer(HornScheduler owner) {
        Objects.requireNonNull(owner);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, owner, changeQuickRedirect2, 1365079)) {
            PatchProxy.accessDispatch(objArr, owner, changeQuickRedirect2, 1365079);
        } else if (HornEnv.timerEnabled && ProcessUtils.isMainProcess(HornEnv.context)) {
            // The first poll comes after one minute and then repeats every minute. Each call adds
            // a separate repeating task alongside any earlier ones.
            owner.scheduler.scheduleAtFixedRate(new PeriodicTask(owner), 1, 1, TimeUnit.MINUTES);
        }
    }
}
