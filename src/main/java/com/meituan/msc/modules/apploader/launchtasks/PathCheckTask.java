/*
 * Picks the page path a launch should open and returns it as an already completed future. It reads
 * the result of any ResolveLaunchPathTask registered in the same DefaultTaskContext, then the path
 * given at construction, keeping the first one AppConfigModule.hasPage accepts. If neither is
 * accepted it falls back to the configured default page path.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import com.meituan.msc.common.aov_task.context.DefaultTaskContext;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.AsyncTask;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.update.AppConfigModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PathCheckTask extends AsyncTask<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppConfigModule config;
    /**
     * Path supplied by the caller; used only when the resolved path from ResolveLaunchPathTask is
     * not a known page.
     */
    public String path;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6967789510550331471L);
    }

    public PathCheckTask(String path, AppConfigModule appConfigModule) {
        super("PathCheckTask");
        Object[] args = {path, appConfigModule};
        ChangeQuickRedirect changeQuickRedirect = PathCheckTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9962144)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9962144);
            return;
        }
        this.path = path;
        this.config = appConfigModule;
    }

    @Override // com.meituan.msc.common.aov_task.task.AsyncTask
    public final CompletableFuture<String> execute(ExecuteContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = PathCheckTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12423788)) {
            return (CompletableFuture) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12423788);
        }
        // The cast assumes the framework passes a DefaultTaskContext; any other context type
        // throws ClassCastException here.
        DefaultTaskContext taskContext = (DefaultTaskContext) context;
        BaseTask task = taskContext.findTask(ResolveLaunchPathTask.class);
        // With no ResolveLaunchPathTask in the context, resolvedPath is null and that null is what
        // the first hasPage check receives.
        String resolvedPath = task != null ? taskContext.getResult((ResolveLaunchPathTask) task) : null;
        if (this.config.hasPage(resolvedPath)) {
            return CompletableFuture.completedFuture(resolvedPath);
        }
        if (this.config.hasPage(this.path)) {
            return CompletableFuture.completedFuture(this.path);
        }
        // Example: resolved "pages/a" is unknown and path "pages/b" is known, so "pages/b" is
        // returned; if neither were known, the default page path is returned without a hasPage
        // check.
        return CompletableFuture.completedFuture(this.config.getDefaultPagePath());
    }
}
