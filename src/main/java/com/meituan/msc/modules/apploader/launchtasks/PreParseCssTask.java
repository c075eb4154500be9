/*
 * Starts CSS pre-parsing for the launch page through the runtime's ICssPreParseManager, but only
 * when that manager exists and is enabled. The page path comes from PathCheckTask, then
 * ResolveLaunchPathTask, and, if still empty, from the main path in AppMetaInfoTask's result. It
 * is normalized with PathUtil.getPath and passed with the pageIndex given at construction. The
 * future completes normally whether or not pre-parsing ran.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.aov_task.context.ITaskExecuteContext;
import com.meituan.msc.common.aov_task.context.TaskExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.ITask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.common.utils.PathUtil;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreParseCssTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    public MSCRuntime engine;
    /**
     * Passed unchanged to preParseCss alongside the path.
     */
    public int pageIndex;

    static {
        PaladinReporter.reportId(3654690827121168488L);
    }

    public PreParseCssTask(@NonNull MSCRuntime runtime, int pageIndex) {
        super("PreParseCssTask");
        Object[] params = {runtime, Integer.valueOf(pageIndex)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 1954463)) {
            PatchProxy.accessDispatch(params, this, redirect, 1954463);
            return;
        }
        this.engine = runtime;
        this.pageIndex = pageIndex;
    }

    @Override
    public final CompletableFuture<Void> execute(ExecuteContext context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 14346001)) {
            return (CompletableFuture) PatchProxy.accessDispatch(params, this, redirect, 14346001);
        }
        CompletableFuture<Void> completableFuture = new CompletableFuture<>();
        ICssPreParseManager cssPreParseManager = this.engine.getCssPreParseManager();
        if (cssPreParseManager != null && cssPreParseManager.isEnabled()) {
            // The path lookup has its own patch-dispatch hook, separate from the one guarding
            // execute.
            Object[] pathParams = {context};
            ChangeQuickRedirect pathRedirect = changeQuickRedirect;
            String path;
            if (PatchProxy.isSupport(pathParams, this, pathRedirect, 7059838)) {
                path = (String) PatchProxy.accessDispatch(pathParams, this, pathRedirect, 7059838);
            } else {
                TaskExecuteContext taskContext = (TaskExecuteContext) context;
                ITask pathTask = taskContext.getTaskByClass(PathCheckTask.class);
                // This task ignores the route-mapping switch: PathCheckTask is used whenever it is
                // registered, and ResolveLaunchPathTask is the fallback.
                if (pathTask == null) {
                    pathTask = taskContext.getTaskByClass(ResolveLaunchPathTask.class);
                }
                if (pathTask == null) {
                    path = null;
                } else {
                    path = (String) taskContext.getTaskResult(pathTask);
                }
            }
            // A null or empty path falls back to the app's main path. If the meta-info task or its
            // result is missing, the path stays empty and is still passed on.
            if (TextUtils.isEmpty(path)) {
                TaskExecuteContext taskContext = (TaskExecuteContext) context;
                ITask metaInfoTask = taskContext.getTaskByClass(AppMetaInfoTask.class);
                if (metaInfoTask != null) {
                    AppMetaInfoWrapper appMetaInfoWrapper = taskContext.getTaskResult((AppMetaInfoTask) metaInfoTask);
                    if (appMetaInfoWrapper != null) {
                        path = appMetaInfoWrapper.getMainPath();
                    }
                }
            }
            // preParseCss is called even when no path was found; what it does with that input is
            // up to the manager.
            cssPreParseManager.preParseCss(PathUtil.getPath(path), this.pageIndex);
        }
        completableFuture.complete(null);
        return completableFuture;
    }
}
