/*
 * Tells the JS service about a route during launch. It reads an AppRouteParam produced by an
 * earlier task in the same execute context, preferring the launch route-param task over the
 * ordinary route-param task. It injects the launch start time as a global field, then sends
 * onAppRoute through AppStateModule. While sending, sendOnAppRoute also records a page perf point,
 * may inject the metrics config, reports a perf event, dispatches an App_Router event and notifies
 * the page host and the route monitor. Outside the patch-dispatch path, the returned future is
 * already settled when execute returns.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.aov_task.context.ITaskExecuteContext;
import com.meituan.msc.common.aov_task.context.TaskExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.common.utils.JsonArrayUtils;
import com.meituan.msc.modules.AppRouteMonitor;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.container.ContainerController;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.container.PageStack;
import com.meituan.msc.modules.engine.BaseJSEngineServiceModule;
import com.meituan.msc.modules.engine.EngineModule;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.render.AppRouteParam;
import com.meituan.msc.modules.page.router.RouteParamTask;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppRouteTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Runtime that supplies the modules, page stack, metrics flags and event dispatcher used by
     * both private steps; assigned once in the constructor.
     */
    public MSCRuntime engine;

    static {
        PaladinReporter.reportId(-2965759642312879847L);
    }

    public AppRouteTask(MSCRuntime runtime) {
        super("AppRouteTask");
        Object[] params = {runtime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch proxy claims this constructor, the dispatched code runs instead and
        // engine is not assigned here.
        if (PatchProxy.isSupport(params, this, redirect, 4886403)) {
            PatchProxy.accessDispatch(params, this, redirect, 4886403);
        } else {
            this.engine = runtime;
        }
    }

    @Override
    public final CompletableFuture<Void> execute(ExecuteContext context) {
        AppRouteParam appRouteParam;
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 5573039)) {
            return (CompletableFuture) PatchProxy.accessDispatch(params, this, redirect, 5573039);
        }
        TaskExecuteContext taskContext = (TaskExecuteContext) context;
        // Both lookups run before branching, so if both tasks are registered the launch param wins
        // over the route param.
        ContainerController.LaunchRouteParamTask launchTask = taskContext.getTaskByClass(ContainerController.LaunchRouteParamTask.class);
        RouteParamTask routeTask = taskContext.getTaskByClass(RouteParamTask.class);
        if (launchTask != null) {
            MSCLogger.info("AppRouteTask", "AppRouteTask from launch");
            appRouteParam = taskContext.getTaskResult(launchTask);
        } else if (routeTask != null) {
            MSCLogger.info("AppRouteTask", "AppRouteTask from route");
            appRouteParam = taskContext.getTaskResult(routeTask);
        } else {
            // With neither task registered the param stays null and takes the error path below.
            appRouteParam = null;
        }
        CompletableFuture<Void> completableFuture = new CompletableFuture<>();
        if (appRouteParam != null) {
            // The start time is injected before onAppRoute is sent, so the global field is already
            // set when the route goes out.
            injectLaunchStartTime(appRouteParam.isSkipInjectStartTime(), appRouteParam.getOpenType(), appRouteParam.getStartTime());
            sendOnAppRoute(appRouteParam.getRouteParams(), appRouteParam.getPageId(), appRouteParam.getPageHost());
            completableFuture.complete(null);
        } else {
            MSCLogger.error("AppRouteTask", "appRouteParam is null");
            // The rollback switch turns the missing-param case into a normal completion; otherwise
            // dependents see an AppLoadException with code 114000.
            if (MSCHornRollbackConfig.isRollbackAppRouteParamCheck()) {
                completableFuture.complete(null);
            } else {
                completableFuture.completeExceptionally(new AppLoadException(114000, "appRouteParam is null", null));
            }
        }
        return completableFuture;
    }

    private void injectLaunchStartTime(boolean skipInject, String openType, long startTime) {
        Object[] params = {new Byte(skipInject ? (byte) 1 : 0), openType, new Long(startTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, 14263501)) {
            // Without an EngineModule nothing is injected and only a log line records the skip.
            BaseJSEngineServiceModule engineModule = this.engine.getModule(EngineModule.class);
            if (engineModule != null) {
                // The field name depends on openType: "reLaunch" writes __appReLaunchStartTime,
                // and any other value, including null, writes __appLaunchStartTime.
                if (!skipInject) {
                    engineModule.injectGlobalField("reLaunch".equals(openType) ? "__appReLaunchStartTime" : "__appLaunchStartTime", String.valueOf(startTime));
                }
            } else {
                MSCLogger.info("AppRouteTask", "Cancel_injectGlobalField_When_AppService_Is_Null");
            }
        } else {
            PatchProxy.accessDispatch(params, this, redirect, 14263501);
        }
    }

    private void sendOnAppRoute(String routeParams, int pageId, PageHost pageHost) {
        Object[] params = {routeParams, new Integer(pageId), pageHost};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, 11513233)) {
            AppStateModule appStateModule = this.engine.getModule(AppStateModule.class);
            // Taken before the route is sent and used as the start time of the send_app_route perf
            // event reported afterwards.
            long currentTimeMillis = System.currentTimeMillis();
            if (appStateModule != null) {
                PageStack pageStack = this.engine.getPageStack();
                if (pageStack != null) {
                    // The perf point and metrics injection happen only when the page is found in
                    // the page stack; the route is sent either way.
                    Page page = pageStack.getPageInfoById(pageId);
                    if (page != null) {
                        page.getRenderer().recordPerfPoint("on_app_route", System.currentTimeMillis());
                        if (page.getRenderer().metricsConfig.enableCMetrics) {
                            // If reportCMetrics is on, the value is 1 and this renderer is marked
                            // by its hash code. If it is off, the value becomes 1 only while the
                            // runtime has not yet had the metrics config injected. For example,
                            // off and not injected gives 1, and off and already injected gives 0.
                            int metricsValue = page.getRenderer().metricsConfig.reportCMetrics ? 1 : 0;
                            if (metricsValue != 0) {
                                this.engine.markMetricsRenderer(page.getRenderer().hashCode());
                            }
                            if (metricsValue == 0 && !this.engine.isMetricsConfigInjected()) {
                                metricsValue = 1;
                            }
                            // The log line and the injection serialize the integer the same way,
                            // so the logged value matches the injected one.
                            MSCLogger.info("AppRouteTask", "injectGlobalField", String.format("%s=%s", new Object[]{"msi_CMetrics_config", JsonArrayUtils.toJsonElement(Integer.valueOf(metricsValue)).toString()}));
                            this.engine.getModule(EngineModule.class).injectGlobalField("msi_CMetrics_config", JsonArrayUtils.toJsonElement(metricsValue).toString());
                        }
                    }
                }
                // A null param, or one of 4000 or more characters, is logged as "too long..."
                // rather than in full; the full string is still passed to onAppRoute.
                MSCLogger.info("AppRouteTask", "Real_Send_OnAppRoute", (routeParams == null || routeParams.length() >= 4000) ? "too long..." : routeParams, Integer.valueOf(pageId));
                appStateModule.onAppRoute(routeParams, pageId);
            } else {
                MSCLogger.info("AppRouteTask", "Cancel_Send_OnAppRoute_When_AppStateModule_Is_Null", routeParams, Integer.valueOf(pageId));
            }
            // These follow-up steps run whether or not AppStateModule was present, so the perf
            // event, App_Router event and host notification fire even when no route was sent.
            PerfMonitor.getInstance().createEvent("send_app_route", currentTimeMillis).report();
            this.engine.getEventDispatcher().dispatch("App_Router", this.engine);
            if (pageHost != null) {
                pageHost.notifyAppRouteSent();
            }
            // The monitor is fetched twice; the null check only guards the first fetch.
            if (AppRouteMonitor.getInstance() != null) {
                AppRouteMonitor.getInstance().onAppRoute(this.engine, routeParams, pageId);
            }
        } else {
            PatchProxy.accessDispatch(params, this, redirect, 11513233);
        }
    }
}
