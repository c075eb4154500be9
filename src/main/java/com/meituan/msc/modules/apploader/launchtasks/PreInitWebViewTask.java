/*
 * Preloads WebView renderer resources for the launch page once its path is known. The path comes
 * from PathCheckTask when MSCConfig's route-mapping switch is on, and from ResolveLaunchPathTask
 * otherwise, and is normalized with PathUtil.getPath. Resources are requested from the runtime's
 * renderer manager only when that path is non-empty and renders with WebView. The task then
 * completes with a null result, whichever branch ran.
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
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.common.utils.PathUtil;
import com.meituan.msc.common.utils.RendererUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class PreInitWebViewTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String logTag;
    public MSCRuntime engine;

    static {
        PaladinReporter.reportId(1157111275537420268L);
    }

    public PreInitWebViewTask(@NonNull MSCRuntime runtime) {
        super("PreInitWebViewTask");
        Object[] params = {runtime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 11184859)) {
            PatchProxy.accessDispatch(params, this, redirect, 11184859);
            return;
        }
        // The hex hash code tells log lines from different instances apart.
        this.logTag = "RenderPreloadResourceTask@" + Integer.toHexString(hashCode());
        this.engine = runtime;
    }

    @Override
    public final CompletableFuture<Void> execute(ExecuteContext context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 8710626)) {
            return (CompletableFuture) PatchProxy.accessDispatch(params, this, redirect, 8710626);
        }
        TaskExecuteContext taskContext = (TaskExecuteContext) context;
        String path;
        // Only one path source is consulted per call; if the chosen task is not registered the
        // path is null.
        if (MSCConfig.isRouteMappingFixEnabled()) {
            ITask pathTask = taskContext.getTaskByClass(PathCheckTask.class);
            if (pathTask != null) {
                path = taskContext.getTaskResult((PathCheckTask) pathTask);
            } else {
                path = null;
            }
        } else {
            ITask pathTask = taskContext.getTaskByClass(ResolveLaunchPathTask.class);
            if (pathTask != null) {
                path = taskContext.getTaskResult((ResolveLaunchPathTask) pathTask);
            } else {
                path = null;
            }
        }
        String pagePath = PathUtil.getPath(path);
        // Empty paths and pages that do not render with WebView skip the preload, and only a log
        // line records it.
        if (TextUtils.isEmpty(pagePath) || !RendererUtils.isWebViewRender(this.engine, pagePath)) {
            MSCLogger.info(this.logTag, "path empty or isNativeRender");
        } else {
            ArrayList arrayList = new ArrayList();
            // preloadResources takes a list; here it holds only the one launch path.
            arrayList.add(pagePath);
            this.engine.getRendererManager().preloadResources(MSCEnvHelper.getContext(), arrayList);
        }
        CompletableFuture<Void> completableFuture = new CompletableFuture<>();
        completableFuture.complete(null);
        return completableFuture;
    }
}
