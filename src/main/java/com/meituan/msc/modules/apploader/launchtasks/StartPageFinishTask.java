/*
 * A launch task that does no work of its own: outside the patch-dispatch path, execute returns an
 * already-completed future with a null result, so tasks depending on it can proceed as soon as it
 * runs. The constructor only names the task "StartPageFinishTask".
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.aov_task.context.ITaskExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StartPageFinishTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(6107593853299541855L);
    }

    public StartPageFinishTask() {
        super("StartPageFinishTask");
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 5926827)) {
            PatchProxy.accessDispatch(params, this, redirect, 5926827);
        }
    }

    @Override
    public final CompletableFuture<Void> execute(ExecuteContext context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The context is read only by the patched implementation, if there is one; otherwise it is
        // ignored.
        return PatchProxy.isSupport(params, this, redirect, 1432537) ? (CompletableFuture) PatchProxy.accessDispatch(params, this, redirect, 1432537) : CompletableFuture.completedFuture(null);
    }
}
