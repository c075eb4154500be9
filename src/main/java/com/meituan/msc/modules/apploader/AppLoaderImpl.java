package com.meituan.msc.modules.apploader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.DefaultTaskContext;
import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.AsyncTask;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.framework.AppLoadTracker;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.apploader.launchtasks.AppMetaInfoTask;
import com.meituan.msc.modules.apploader.launchtasks.AppRouteTask;
import com.meituan.msc.modules.apploader.launchtasks.BundleLoadTask;
import com.meituan.msc.modules.apploader.launchtasks.DataPrefetchTask;
import com.meituan.msc.modules.apploader.launchtasks.FetchBasePackageTask;
import com.meituan.msc.modules.apploader.launchtasks.FetchBizPackageTask;
import com.meituan.msc.modules.apploader.launchtasks.FetchConfigPackageTask;
import com.meituan.msc.modules.apploader.launchtasks.FetchSubBizPackageTask;
import com.meituan.msc.modules.apploader.launchtasks.InstrumentLaunchTask;
import com.meituan.msc.modules.apploader.launchtasks.PackageLoadTask;
import com.meituan.msc.modules.apploader.launchtasks.PagePreloadTask;
import com.meituan.msc.modules.apploader.launchtasks.PathCheckTask;
import com.meituan.msc.modules.apploader.launchtasks.PreInitWebViewTask;
import com.meituan.msc.modules.apploader.launchtasks.PreParseCssTask;
import com.meituan.msc.modules.apploader.launchtasks.PreSendOnPageStartTask;
import com.meituan.msc.modules.apploader.launchtasks.ResolveLaunchPathTask;
import com.meituan.msc.modules.apploader.launchtasks.ServicePreInitTask;
import com.meituan.msc.modules.apploader.launchtasks.StartPageFinishTask;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.service.JSEngineStandIn;
import com.meituan.msc.modules.service.RuntimeMessageInterface;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.utils.FileHelper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

/**
 * Launches a page of a runtime's app as a graph of launch tasks: meta info, then the main package
 * loaded through the package loader into the package cache, with the app config and the service code
 * read from it, the launch path (route mapping, then page check) and the packages of its page, the page
 * preload, CSS pre-parse, WebView pre-init and resource-ready messages, the app route sent to the
 * service, and the end of the start. Reports on the main thread.
 */
public class AppLoaderImpl implements AppLoader {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    public static final int ERROR_SERVICE_INJECT = 105001;
    public static final int ERROR_UNKNOWN = 105000;

    /** Outcome of a launch. */
    public interface LaunchCallback {
        void onLaunchSuccess(String pagePath);

        void onLaunchError(int errorCode, Throwable error);
    }

    /** Makes the app route params of the launched page from its checked path. */
    public interface RouteParamTaskFactory {
        BaseTask<?> create(String openType, int pageId);
    }

    private static final AtomicInteger NEXT_LOADER_ID = new AtomicInteger();

    private final int loaderId = NEXT_LOADER_ID.incrementAndGet();
    private final MSCRuntime runtime;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean launched;
    private volatile boolean offline;

    public AppLoaderImpl(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public int getLoaderId() {
        return loaderId;
    }

    public boolean isLaunched() {
        return launched;
    }

    @Override
    public String getAppId() {
        return runtime.getAppId();
    }

    @Override
    public boolean isPreloadEntriesEnabled() {
        return true;
    }

    public boolean isOffline() {
        return offline;
    }

    @Override
    public void markOffline() {
        offline = true;
    }

    /** The launch graph of a page; the route param task comes from the container. */
    public DefaultTaskContext createLaunchGraph(String targetPath, String openType, int pageId, RouteParamTaskFactory routeParams) {
        AppMetaInfoTask meta = new AppMetaInfoTask(runtime);
        FetchBasePackageTask fetchBase = new FetchBasePackageTask(runtime);
        ConfigLoadTask config = new ConfigLoadTask(runtime);
        ServiceInjectTask service = new ServiceInjectTask(runtime);
        String path = TextUtils.isEmpty(targetPath) ? null : targetPath;
        ResolveLaunchPathTask resolve = new ResolveLaunchPathTask(runtime, path, true);
        FetchBizPackageTask fetchBiz = new FetchBizPackageTask(runtime, "launch");
        PathCheckTask check = new PathCheckTask(path, runtime.getAppConfigModule());
        FetchSubBizPackageTask fetchSub = new FetchSubBizPackageTask(runtime, "launch");
        BaseTask<?> routeParam = routeParams.create(openType, pageId);
        AppRouteTask appRoute = new AppRouteTask(runtime);
        ServicePreInitTask preInit = new ServicePreInitTask(runtime, Boolean.FALSE);
        PreParseCssTask preParseCss = new PreParseCssTask(runtime, pageId);
        BundleLoadTask bundleLoad = new BundleLoadTask(runtime);
        DataPrefetchTask dataPrefetch = new DataPrefetchTask(runtime, pageId, System.currentTimeMillis(), false);
        // a WebView-rendered launch page gets its renderer made ahead, then its page start sent early
        PreInitWebViewTask preInitWebView = new PreInitWebViewTask(runtime);
        DefaultTaskContext context = new DefaultTaskContext();
        context.addTask(meta)
                .addTask(fetchBase)
                .addTask(config, meta)
                .addTask(service, config, fetchBase)
                .addTask(resolve, meta, config)
                .addTask(fetchBiz, resolve)
                .addTask(check, resolve, fetchBiz)
                .addTask(fetchSub, check)
                .addTask(preInit, meta, check, service)
                .addTask(preParseCss, check)
                .addTask(preInitWebView, resolve, check, fetchBase, fetchSub)
                .addTask(new PreSendOnPageStartTask(runtime), meta, resolve, check, preInitWebView)
                .addTask(new FetchConfigPackageTask(runtime), meta)
                .addTask(dataPrefetch, meta, check)
                .addTask(bundleLoad, check, service, fetchSub)
                .addTask(routeParam, check)
                .addTask(appRoute, routeParam, preInit, bundleLoad)
                .addTask(new InstrumentLaunchTask(), appRoute)
                .addTask(new StartPageFinishTask(), appRoute);
        return context;
    }

    /**
     * Runs the launch steps that need no container (meta info, the main package with the app config
     * and service code, launch path and the packages of its page); with preloadWebView the page's
     * WebView renderer is made ahead too (the root page and the default resources when no page is
     * given). The future gives the page the launch would open.
     */
    public CompletableFuture<String> preload(String targetPath, boolean preloadWebView) {
        final CompletableFuture<String> result = new CompletableFuture<>();
        String path = TextUtils.isEmpty(targetPath) ? null : targetPath;
        AppMetaInfoTask meta = new AppMetaInfoTask(runtime);
        FetchBasePackageTask fetchBase = new FetchBasePackageTask(runtime);
        ConfigLoadTask config = new ConfigLoadTask(runtime);
        ServiceInjectTask service = new ServiceInjectTask(runtime);
        ResolveLaunchPathTask resolve = new ResolveLaunchPathTask(runtime, path, true);
        FetchBizPackageTask fetchBiz = new FetchBizPackageTask(runtime, "preload");
        final PathCheckTask check = new PathCheckTask(path, runtime.getAppConfigModule());
        FetchSubBizPackageTask fetchSub = new FetchSubBizPackageTask(runtime, "preload");
        final DefaultTaskContext context = new DefaultTaskContext();
        context.addTask(meta).addTask(fetchBase).addTask(config, meta).addTask(service, config, fetchBase)
                .addTask(resolve, meta, config).addTask(fetchBiz, resolve).addTask(check, resolve, fetchBiz).addTask(fetchSub, check);
        if (preloadWebView) {
            context.addTask(new PagePreloadTask(runtime, path, path == null, true), check, fetchBase, fetchSub);
        }
        DelayedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                context.run().whenComplete(new BiConsumer<Void, Throwable>() {
                    @Override
                    public void accept(Void ignored, Throwable error) {
                        if (error != null) {
                            result.completeExceptionally(error);
                        } else {
                            result.complete(context.getTaskResult(check));
                        }
                    }
                });
            }
        });
        return result;
    }

    public void launch(final String targetPath, final String openType, final int pageId,
                       final RouteParamTaskFactory routeParams, final LaunchCallback callback) {
        DelayedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (runtime.destroyed) {
                    report(callback, null, new AppLoadException(107000, "runtime destroyed"));
                    return;
                }
                final DefaultTaskContext context = createLaunchGraph(targetPath, openType, pageId, routeParams);
                context.run().whenComplete(new BiConsumer<Void, Throwable>() {
                    @Override
                    public void accept(Void ignored, Throwable error) {
                        String path = error == null ? context.getTaskResultByClass(PathCheckTask.class) : null;
                        if (error == null && !launched) {
                            launched = true;
                            AppLoadTracker.registerLoad(runtime.getAppId(), AppLoaderImpl.this);
                        }
                        report(callback, path, error);
                    }
                });
            }
        });
    }

    private void report(final LaunchCallback callback, final String path, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onLaunchSuccess(path);
                    return;
                }
                int code = error instanceof AppLoadException ? ((AppLoadException) error).getErrorCode() : ERROR_UNKNOWN;
                MSCLogger.error("AppLoaderImpl", error, "launch failed", runtime.getAppId(), code);
                callback.onLaunchError(code, error);
            }
        });
    }

    /** Drops this loader's load of the app; called when its runtime is destroyed. */
    public void release() {
        if (launched) {
            launched = false;
            AppLoadTracker.unregisterLoad(runtime.getAppId(), this);
        }
    }

    /** The package's entry script; a missing one fails the inject. */
    static String readEntry(PackageInfoWrapper pkg) throws IOException {
        String script = FileHelper.readFile(pkg.getEntryFile());
        if (script == null) {
            throw new IOException("no " + pkg.getEntryFile().getName() + " in " + pkg);
        }
        return script;
    }

    /**
     * Loads the main package alone, before the launch path is resolved (its route mapping reads the
     * config), and reads its app-config.json into the runtime (PackageLoadTask's initConfig).
     */
    static final class ConfigLoadTask extends PackageLoadTask {
        ConfigLoadTask(MSCRuntime runtime) {
            super(runtime, "ConfigLoadTask", "ConfigLoadTask");
        }

        @Override
        public String getPackageName(ExecuteContext context) {
            return null;
        }
    }

    /** Creates the service engine and injects the base package's service code, then the loaded main package's (once). */
    static final class ServiceInjectTask extends AsyncTask<Void> {
        private final MSCRuntime runtime;

        ServiceInjectTask(MSCRuntime runtime) {
            super("ServiceInjectTask");
            this.runtime = runtime;
        }

        @Override
        public CompletableFuture<Void> execute(ExecuteContext context) {
            if (runtime.getServiceEngine() == null) {
                PackageInfoWrapper base = context.getTaskResultByClass(FetchBasePackageTask.class);
                // the engine exposes the runtime's native bridge to the service JS; no module method here takes the call's source
                IServiceEngine engine = new JSEngineStandIn(new RuntimeMessageInterface(runtime, null));
                try {
                    engine.evaluateScript(PackageInfoWrapper.BASE_ENTRY, readEntry(base));
                    engine.evaluateScript(PackageInfoWrapper.APP_ENTRY, readEntry(runtime.getAppPackageInfo().getMainPackageInfo()));
                } catch (Exception e) {
                    return CompletableFuture.failedFuture(new AppLoadException(ERROR_SERVICE_INJECT, "service inject failed", e));
                }
                runtime.setServiceEngine(engine);
            }
            return CompletableFuture.completedFuture(null);
        }
    }
}
