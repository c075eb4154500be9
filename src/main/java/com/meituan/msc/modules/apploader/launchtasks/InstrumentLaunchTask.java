/*
 * Provides an asynchronous launch task that does no work of its own. Its future is created in the
 * constructor, and execute logs one line, completes that future with "success" and returns it, so
 * any task waiting on this one can go ahead as soon as it runs.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.AsyncTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InstrumentLaunchTask extends AsyncTask<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created per instance in the constructor; execute completes and returns this same future
     * rather than making a new one.
     */
    public CompletableFuture<String> resultFuture;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5202669519283833554L);
    }

    public InstrumentLaunchTask() {
        super("InstrumentLaunchTask");
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = InstrumentLaunchTask.changeQuickRedirect;
        // When PatchProxy reports a redirect for this constructor, the redirected code runs in
        // place of the normal setup below and the method returns early.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9476122)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9476122);
            return;
        }
        this.resultFuture = new CompletableFuture<>();
    }

    @Override
    public final CompletableFuture<String> execute(ExecuteContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = InstrumentLaunchTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11431823)) {
            return (CompletableFuture) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11431823);
        }
        MSCLogger.info("InstrumentLaunchTask", "execute InstrumentLaunchTask");
        // Completed before returning, so the caller gets a future that is already done.
        this.resultFuture.complete("success");
        return this.resultFuture;
    }
}
