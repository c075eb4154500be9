/*
 * Sends an early onPagePreload notice for the launch page to the app listener, on a newly created
 * single-thread executor. The returned future is settled from that thread: normally when the
 * preload is skipped or sent, and exceptionally with any Throwable raised along the way. The
 * notice is a JSON map built from the launch path, its renderer type and tab status from
 * AppConfigModule, and the identity fields of AppMetaInfoTask's result. Sending it sets the
 * runtime's pagePreloadSent flag.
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
import com.meituan.msc.common.utils.JsonArrayUtils;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.AppConfigModule;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Objects;

public final class ServicePreInitTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MSCRuntime engine;

    static {
        PaladinReporter.reportId(540318532299177516L);
    }

    public ServicePreInitTask(@NonNull MSCRuntime runtime, Boolean bool) {
        super("ServicePreInitTask");
        Object[] params = {runtime, bool};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 11918518)) {
            PatchProxy.accessDispatch(params, this, redirect, 11918518);
        } else {
            this.engine = runtime;
        }
    }

    @Override
    public final CompletableFuture<Void> execute(final ExecuteContext context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 2862162)) {
            return (CompletableFuture) PatchProxy.accessDispatch(params, this, redirect, 2862162);
        }
        // Returned before the background work finishes, so callers must wait on the future rather
        // than assume the preload has been sent.
        final CompletableFuture<Void> completableFuture = new CompletableFuture<>();
        Jarvis.newSingleThreadExecutor("MSC-Launch-ServicePreInit").submit(new Runnable() {
            @Override
            public final void run() {
                try {
                // With the rollback switch off, the preload is gated by the app config's
                // enableMSCAppPreload flag, which defaults to false; a missing appConfig counts as
                // disabled. With the switch on, the gate is bypassed.
                if (!MSCHornRollbackConfig.isRollbackAppPreloadCheck()) {
                    AppConfigModule appConfigModule = ServicePreInitTask.this.engine.appConfigModule;
                    // A null appConfigModule throws here, and the catch below turns that into an
                    // exceptional completion.
                    Objects.requireNonNull(appConfigModule);
                    Object[] checkParams = new Object[0];
                    ChangeQuickRedirect checkRedirect = AppConfigModule.changeQuickRedirect;
                    // Skip the preload unless the app config enables it
                    if (PatchProxy.isSupport(checkParams, appConfigModule, checkRedirect, 4387110) ? !((Boolean) PatchProxy.accessDispatch(checkParams, appConfigModule, checkRedirect, 4387110)).booleanValue() : appConfigModule.appConfig == null ? true : !appConfigModule.appConfig.optBoolean("enableMSCAppPreload", false)) {
                        completableFuture.complete(null);
                        return;
                    }
                }
                PerfMonitor.begin("ServicePreInitTask");
                // Starts as the empty string, so a missing path task falls through to the default
                // page path below.
                String path = "";
                RendererType rendererType = RendererType.WEBVIEW;
                TaskExecuteContext taskContext = (TaskExecuteContext) context;
                if (MSCConfig.config.enableRouteMappingFix) {
                    ITask pathTask = taskContext.getTaskByClass(PathCheckTask.class);
                    if (pathTask != null) {
                        path = taskContext.getTaskResult((PathCheckTask) pathTask);
                    }
                } else {
                    ITask pathTask = taskContext.getTaskByClass(ResolveLaunchPathTask.class);
                    if (pathTask != null) {
                        path = taskContext.getTaskResult((ResolveLaunchPathTask) pathTask);
                    }
                }
                // For example, if no path task is registered, "" stays and the default page path
                // is used for the renderer type, the tab check and the payload.
                if (TextUtils.isEmpty(path)) {
                    path = ServicePreInitTask.this.engine.appConfigModule.getDefaultPagePath();
                }
                RendererType pageRendererType = ServicePreInitTask.this.engine.appConfigModule.getRendererType(path);
                ITask metaInfoTask = taskContext.getTaskByClass(AppMetaInfoTask.class);
                // Without meta info the preload is skipped but the task still completes normally.
                if (metaInfoTask == null) {
                    MSCLogger.info("ServicePreInitTask", "fetchMetaInfoTask is null");
                    completableFuture.complete(null);
                    return;
                }
                AppMetaInfoWrapper appMetaInfoWrapper = taskContext.getTaskResult((AppMetaInfoTask) metaInfoTask);
                AppStateModule appStateModule = ServicePreInitTask.this.engine.getModule(AppStateModule.class);
                HashMap map = new HashMap();
                map.put("path", path);
                // engineType is "webview" only for RendererType.WEBVIEW; any other renderer type
                // is reported as "native".
                map.put("engineType", pageRendererType == rendererType ? "webview" : "native");
                map.put("isTab", Boolean.valueOf(ServicePreInitTask.this.engine.appConfigModule.isTabPage(path)));
                map.put("appId", appMetaInfoWrapper.getAppId());
                map.put("appName", appMetaInfoWrapper.getAppName());
                map.put("version", appMetaInfoWrapper.getVersion());
                map.put("buildId", appMetaInfoWrapper.getBuildId());
                map.put("publishId", appMetaInfoWrapper.getPublishId());
                // openType is fixed to "appLaunch" regardless of how the page was opened.
                map.put("openType", "appLaunch");
                String jsonElement = JsonArrayUtils.mapToJsonElement(map).toString();
                // A missing AppStateModule throws here and fails the future, so pagePreloadSent
                // stays false.
                Objects.requireNonNull(appStateModule);
                Object[] preloadParams = {jsonElement, -1};
                ChangeQuickRedirect preloadRedirect = AppStateModule.changeQuickRedirect;
                if (PatchProxy.isSupport(preloadParams, appStateModule, preloadRedirect, 15012954)) {
                    PatchProxy.accessDispatch(preloadParams, appStateModule, preloadRedirect, 15012954);
                } else {
                    appStateModule.getAppListener().onPagePreload(jsonElement);
                }
                // Set only after the listener call returns, so an exception from onPagePreload
                // leaves it false.
                ServicePreInitTask.this.engine.pagePreloadSent = true;
                MSCLogger.info("ServicePreInitTask", "AppListener-onPagePreload sent");
                PerfMonitor.end("ServicePreInitTask");
                completableFuture.complete(null);
                } catch (Throwable t) {
                    // Any failure above, including the null checks, settles the future
                    // exceptionally instead of leaving it pending.
                    completableFuture.completeExceptionally(t);
                }
            }
        });
        return completableFuture;
    }
}
