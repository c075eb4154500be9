/*
 * Sends the page-start message early to a preloaded WebView renderer for the launch page. The task
 * needs AppMetaInfoTask and the path task chosen by the route-mapping switch to be registered; if
 * either is absent it finishes without doing anything. An empty path falls back to the app's main
 * path. The renderer found for the normalized path gets preSendOnPageStart only if it is an
 * MSCWebViewRenderer with isPreloaded set. Outside the patch-dispatch path, every branch returns
 * an already-completed future with a null result.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.aov_task.context.ITaskExecuteContext;
import com.meituan.msc.common.aov_task.context.TaskExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.ITask;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.common.utils.PathUtil;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.AbstractRenderer;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreSendOnPageStartTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MSCRuntime engine;

    static {
        PaladinReporter.reportId(-1672739154104720174L);
    }

    public PreSendOnPageStartTask(MSCRuntime runtime) {
        super("PreSendOnPageStart");
        Object[] params = {runtime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 12693889)) {
            PatchProxy.accessDispatch(params, this, redirect, 12693889);
        } else {
            this.engine = runtime;
        }
    }

    @Override
    public final CompletableFuture<Void> execute(ExecuteContext context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9701137)) {
            return (CompletableFuture) PatchProxy.accessDispatch(params, this, redirect, 9701137);
        }
        TaskExecuteContext taskContext = (TaskExecuteContext) context;
        ITask metaInfoTask = taskContext.findTaskByClass(AppMetaInfoTask.class);
        if (metaInfoTask == null) {
            return CompletableFuture.completedFuture(null);
        }
        // The result may be null; it is only read again for the main-path fallback, which checks
        // for null first.
        AppMetaInfoWrapper appMetaInfoWrapper = taskContext.getTaskResult((AppMetaInfoTask) metaInfoTask);
        String str;
        if (MSCConfig.isRouteMappingFixEnabled()) {
            ITask pathTask = taskContext.getTaskByClass(PathCheckTask.class);
            if (pathTask == null) {
                return CompletableFuture.completedFuture(null);
            }
            str = taskContext.getTaskResult((PathCheckTask) pathTask);
        } else {
            ITask pathTask = taskContext.getTaskByClass(ResolveLaunchPathTask.class);
            if (pathTask == null) {
                return CompletableFuture.completedFuture(null);
            }
            str = taskContext.getTaskResult((ResolveLaunchPathTask) pathTask);
        }
        // The main-path fallback applies only when the path task yielded an empty string and the
        // meta info result exists.
        if (TextUtils.isEmpty(str) && appMetaInfoWrapper != null) {
            str = appMetaInfoWrapper.getMainPath();
        }
        if (TextUtils.isEmpty(str)) {
            // With no path from either source there is nothing to look up, so the task ends here.
            return CompletableFuture.completedFuture(null);
        }
        // The renderer is looked up by the normalized path, but preSendOnPageStart receives the
        // string as it was before PathUtil.getPath was applied.
        String pagePath = PathUtil.getPath(str);
        AbstractRenderer renderer = this.engine.getRendererManager().findRenderer(pagePath);
        // Renderers that are not WebView-based or not yet preloaded, and a null lookup result, are
        // left untouched.
        if ((renderer instanceof MSCWebViewRenderer) && ((MSCWebViewRenderer) renderer).isPreloaded) {
            ((MSCWebViewRenderer) renderer).preSendOnPageStart(str);
        }
        return CompletableFuture.completedFuture(null);
    }
}
