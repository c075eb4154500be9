package com.meituan.msc.modules.engine;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.msc.common.framework.interfaces.AppRuntime;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.api.msi.MsiApisManager;
import com.meituan.msc.modules.api.msi.permission.PermissionModule;
import com.meituan.msc.modules.apploader.AppLoaderImpl;
import com.meituan.msc.modules.container.ActivityResultModule;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.PageNavigator;
import com.meituan.msc.modules.container.PageStack;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.reload.PageReloader;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.rn.PageRenderer;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.reporter.RuntimeReporter;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.update.AppConfigModule;
import com.meituan.msc.modules.update.AppPackageInfo;
import com.meituan.msc.modules.update.CheckUpdateInfo;
import com.meituan.msc.modules.update.MetaInfoModule;
import com.meituan.msc.modules.update.RuntimeMetaInfoUpdater;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

import com.meituan.msc.jse.bridge.ICallFunctionContext;
import com.meituan.msc.modules.manager.EventSource;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.MSCMethodInvocationException;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.MSCModuleNotFoundException;
import com.meituan.msc.modules.manager.MSCRuntimeHost;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime of one mini-program: its meta info, app config, service engine and the loader that
 * launches it. Containers of the same app share it until it is destroyed.
 */
public class MSCRuntime implements AppRuntime, MSCRuntimeHost {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public final int id = NEXT_ID.incrementAndGet();
    public final String appId;
    public final MetaInfoModule metaInfoModule = new MetaInfoModule();
    public final AppConfigModule appConfigModule = new AppConfigModule();
    public final com.meituan.msc.modules.update.AppMetaInfo appMetaInfo = new com.meituan.msc.modules.update.AppMetaInfo(appConfigModule);
    public final PageRenderer pageRenderer = new PageRenderer(this);
    public final AppPackageInfo packageInfo = new AppPackageInfo(metaInfoModule);
    /** Packages this runtime's launch loaded. */
    public final com.meituan.msc.modules.update.pkg.PackageStore packageInfoStore = new com.meituan.msc.modules.update.pkg.PackageStore();
    /** Load status of the base package (PackageDownloadManager) when this runtime asked for it. */
    public volatile int basePackageLoadStatus;
    public final com.meituan.msc.modules.update.ConfigManager configManager = new com.meituan.msc.modules.update.ConfigManager(this);
    public final com.meituan.msc.modules.reporter.LaunchReporter launchReporter = new com.meituan.msc.modules.reporter.LaunchReporter();
    public final com.meituan.msc.modules.reporter.ErrorReporter errorReporter = new com.meituan.msc.modules.reporter.ErrorReporter();
    private final com.meituan.msc.util.perf.PerfEventRecorder perfEventRecorder = new com.meituan.msc.util.perf.PerfEventRecorder();
    /** Marks of the runtime's launch steps, recorded into its perf events. */
    public final com.meituan.msc.util.perf.PerfRecorder perfTracker = new com.meituan.msc.util.perf.PerfRecorder(perfEventRecorder);
    /** Tags of the runtime's perf metrics. */
    public volatile com.meituan.msc.modules.reporter.ReporterContext perfContext;
    public volatile MsiApisManager msiApiManager;
    public final PageReloader pageReloader = new PageReloader();
    public final RuntimeReporter reporter;
    private final RuntimeEventDispatcher eventDispatcher = new RuntimeEventDispatcher();
    private volatile int metricsRenderer;
    private volatile boolean metricsConfigInjected;
    /** How this runtime came to be. */
    public volatile RuntimeSource source = RuntimeSource.NEW;
    /** Meta-info updater of the runtime's launch, made with the start parameters of its first container. */
    public volatile RuntimeMetaInfoUpdater updater = new RuntimeMetaInfoUpdater(this, null);
    /** The meta-info check of this runtime's launch. */
    public volatile CheckUpdateInfo checkUpdateInfo = new CheckUpdateInfo(null);
    /** Set once the page preload has been sent to the service. */
    public volatile boolean pagePreloadSent;
    public volatile boolean destroyed;
    /** Set for a runtime whose launch is traced: its perf events are reported whatever the sampling. */
    public volatile boolean forceReport;
    private final RuntimeMonitor monitor;
    private final com.meituan.msc.modules.page.render.CssParseState cssParseState = new com.meituan.msc.modules.page.render.CssParseState();
    public volatile String destroyReason;
    private final AppLoaderImpl appLoader;
    private volatile IServiceEngine serviceEngine;
    private final AtomicInteger useCount = new AtomicInteger();
    private volatile Object activeContainer;
    private final ContainerManager containerManager = new ContainerManager();
    private final com.meituan.msc.modules.page.render.RendererManager rendererManager = new com.meituan.msc.modules.page.render.RendererManager(this);
    private final com.meituan.msc.modules.page.render.webview.WebViewModule webViewModule = new com.meituan.msc.modules.page.render.webview.WebViewModule(this);
    private final Map<Class<?>, Object> modules = new HashMap<>();
    /** Parts of the runtime that are no JS modules (loader, package loader...), found by getModule too. */
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<Class<?>, Class<? extends MSCModule>> moduleClasses = new HashMap<>();
    /** Modules kept per page: one sub-manager per page id, holding the page's modules by JS name. */
    private final com.meituan.msc.modules.manager.ModuleManager moduleManager = new com.meituan.msc.modules.manager.ModuleManager();

    public MSCRuntime(String appId) {
        this.appId = appId;
        this.reporter = new RuntimeReporter(appId);
        this.monitor = new RuntimeMonitor(appId);
        this.perfContext = com.meituan.msc.modules.reporter.ReporterContext.from(this);
        this.appLoader = new AppLoaderImpl(this);
        services.put(com.meituan.msc.modules.apploader.AppLoader.class, appLoader);
        services.put(RendererHost.class, rendererManager);
        services.put(com.meituan.msc.lib.interfaces.IFileModule.class, new RuntimeFileModule(this));
        services.put(com.meituan.msc.modules.update.PackageLoader.class, new com.meituan.msc.modules.update.PackageLoader(this));
        services.put(com.meituan.msc.modules.msi.MsiModule.class, new com.meituan.msc.modules.msi.MsiModule(this));
        registerModule(new com.meituan.msc.modules.msi.MSIManagerModule());
        moduleManager.attachRuntime(this);
        registerModule(new ActivityResultModule(), PageNavigator.class);
        registerModuleClass(AppStateModule.class);
        registerModuleClass(EngineModule.class);
        registerModuleClass(PermissionModule.class);
        registerModuleClass(com.meituan.msc.modules.engine.dataprefetch.DataPrefetchModuleImpl.class,
                com.meituan.msc.modules.engine.dataprefetch.DataPrefetchModule.class);
    }

    public String getAppId() {
        return appId;
    }

    public com.meituan.msc.modules.manager.ModuleManager getModuleManager() {
        return moduleManager;
    }

    public RuntimeEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /** The page stack of the most recently opened container (its PageManager); null before a container opens. */
    public PageStack getPageStack() {
        PageHost host = containerManager.getTopPageHost();
        return host instanceof com.meituan.msc.modules.container.ContainerController
                ? ((com.meituan.msc.modules.container.ContainerController) host).getPageManager() : null;
    }

    /** Marks the renderer (by hash) whose page reports C metrics. */
    public void markMetricsRenderer(int rendererHash) {
        metricsRenderer = rendererHash;
        metricsConfigInjected = true;
    }

    public boolean isMetricsConfigInjected() {
        return metricsConfigInjected;
    }

    /** The runtime's health monitor. */
    public RuntimeMonitor getMonitor() {
        return monitor;
    }

    /** Whether this runtime's perf events are reported whatever the sampling (forceReport). */
    public boolean shouldForceReport() {
        return forceReport;
    }

    public AppPackageInfo getAppPackageInfo() {
        return packageInfo;
    }

    /** Whether the service engine takes several scripts as one combo load; the stand-in engine does not. */
    public boolean supportsCombo() {
        return false;
    }

    /** Where failures of the runtime's work are reported. */
    public com.meituan.msc.modules.reporter.ErrorReporter getErrorHandler() {
        return errorReporter;
    }

    /** Throws when the runtime was destroyed: work for it is to stop. */
    public void ensureState() {
        if (destroyed) {
            throw new IllegalStateException("runtime destroyed: " + appId + " " + destroyReason);
        }
    }

    /** Start parameters of the runtime's launch (null for a preload). */
    public com.meituan.msc.modules.container.ContainerLaunchParams getLaunchOptions() {
        return updater.startParams;
    }

    /** Id of the runtime's launch. */
    public String getLaunchId() {
        return appId + "@" + id;
    }

    /** Dispatches a named value to the runtime's event listeners. */
    public void postEvent(com.meituan.msc.modules.manager.NamedValue<?> event) {
        eventDispatcher.dispatch(event.name, event.value);
    }

    public com.meituan.msc.util.perf.PerfEventRecorder getPerfEventRecorder() {
        return perfEventRecorder;
    }

    /** What error reports tell of the runtime. */
    public Map<String, Object> getRuntimeInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("appId", appId);
        info.put("runtimeId", id);
        info.put("version", packageInfo.getVersion());
        info.put("source", String.valueOf(source));
        return info;
    }

    /** The runtime's MSI API portal glue, made on first use. */
    public synchronized MsiApisManager getMsiApisManager() {
        if (msiApiManager == null) {
            msiApiManager = new MsiApisManager(this);
        }
        return msiApiManager;
    }

    /** The page on top of the most recently opened container; null before it has a page. */
    public Page currentPage() {
        PageStack stack = getPageStack();
        return stack == null ? null : stack.getTopPageInfo();
    }

    @Override
    public MSCRuntime getRuntime() {
        return this;
    }

    public ContainerManager getContainerManager() {
        return containerManager;
    }

    public com.meituan.msc.modules.page.render.RendererManager getRendererManager() {
        return rendererManager;
    }

    public com.meituan.msc.modules.page.render.webview.WebViewModule getWebViewModule() {
        return webViewModule;
    }

    /** Meta info of the running version for the launch, null before it is loaded. */
    public AppMetaInfoWrapper getMetaInfo() {
        MSCMetaInfo info = metaInfoModule.getMetaInfo();
        return info == null ? null : new AppMetaInfoWrapper(info);
    }

    /** Page facts of the running version, null before its meta info is loaded. */
    public com.meituan.msc.modules.update.AppMetaInfo getAppMetaInfo() {
        return metaInfoModule.getMetaInfo() == null ? null : appMetaInfo;
    }

    /** Registers a module under its own class and the given aliases. */
    @Override
    public synchronized void registerModule(MSCModule module, Class<?>... aliases) {
        module.attachRuntime(this);
        modules.put(module.getClass(), module);
        for (Class<?> alias : aliases) {
            modules.put(alias, module);
        }
    }

    /** Registers a module class, created on first use, under its own class and the given aliases. */
    @Override
    public synchronized void registerModuleClass(Class<? extends MSCModule> moduleClass, Class<?>... aliases) {
        moduleClasses.put(moduleClass, moduleClass);
        for (Class<?> alias : aliases) {
            moduleClasses.put(alias, moduleClass);
        }
    }

    /** The module registered under the class, created now when only its class was registered; else null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getModule(Class<T> type) {
        Object module = modules.get(type);
        if (module == null && services.containsKey(type)) {
            return (T) services.get(type);
        }
        if (module == null) {
            Class<? extends MSCModule> moduleClass = moduleClasses.get(type);
            if (moduleClass != null) {
                MSCModule created = (MSCModule) modules.get(moduleClass);
                if (created == null) {
                    created = newModule(moduleClass);
                    created.attachRuntime(this);
                    modules.put(moduleClass, created);
                }
                modules.put(type, created);
                module = created;
            }
        }
        return (T) module;
    }

    /** A new module of the class: made with this runtime when it takes one, else with no arguments. */
    public MSCModule newModule(Class<? extends MSCModule> moduleClass) {
        try {
            try {
                return moduleClass.getConstructor(MSCRuntime.class).newInstance(this);
            } catch (NoSuchMethodException e) {
                return moduleClass.getConstructor().newInstance();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create module " + moduleClass.getName(), e);
        }
    }

    /** Names of the modules that JS may call ("modules"); other config types are empty. */
    public synchronized JSONArray getConfig(String type) {
        JSONArray config = new JSONArray();
        if ("modules".equals(type)) {
            java.util.Set<String> names = new java.util.TreeSet<>();
            for (Object module : modules.values()) {
                names.add(((MSCModule) module).getName());
            }
            for (Class<? extends MSCModule> moduleClass : moduleClasses.values()) {
                names.add(MSCModule.nameOf(moduleClass));
            }
            for (String name : names) {
                config.put(name);
            }
        }
        return config;
    }

    /** The registered module with this JS name, created when only its class was registered; else null. */
    public synchronized MSCModule findModule(String name) {
        for (Object module : modules.values()) {
            if (((MSCModule) module).getName().equals(name)) {
                return (MSCModule) module;
            }
        }
        for (Class<? extends MSCModule> moduleClass : new java.util.HashSet<>(moduleClasses.values())) {
            if (MSCModule.nameOf(moduleClass).equals(name)) {
                return (MSCModule) getModule(moduleClass);
            }
        }
        return null;
    }

    /**
     * Calls a module's @MSCMethod from JS with JSON arguments; returns its result. A missing module or
     * method, or a failing call, goes to the context's onError and returns null.
     */
    public Object callFunction(ICallFunctionContext context, String moduleName, String methodName, JSONArray args, EventSource source) {
        try {
            MSCModule module = findModule(moduleName);
            if (module == null) {
                throw new MSCModuleNotFoundException("module not found: " + moduleName);
            }
            for (java.lang.reflect.Method method : module.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(MSCMethod.class)) {
                    return method.invoke(module, MethodArguments.convert(method.getParameterTypes(), args, source));
                }
            }
            throw new MSCMethodInvocationException("method not found: " + moduleName + "." + methodName);
        } catch (java.lang.reflect.InvocationTargetException e) {
            context.onError(e.getCause());
        } catch (Exception e) {
            context.onError(e);
        }
        return null;
    }

    /** The module that pre-parses page CSS, when the runtime's renderer registered one. */
    public ICssPreParseManager getCssPreParseManager() {
        return getModule(ICssPreParseManager.class);
    }

    /** Which pages' CSS is parsed already. */
    public com.meituan.msc.modules.page.render.CssParseState getCssParseState() {
        return cssParseState;
    }

    public AppLoaderImpl getAppLoader() {
        return appLoader;
    }

    public AppConfigModule getAppConfigModule() {
        return appConfigModule;
    }

    public AppConfigModule getPageConfig() {
        return appConfigModule;
    }

    public boolean hasAppConfig() {
        return appConfigModule.hasConfig();
    }

    public IServiceEngine getServiceEngine() {
        return serviceEngine;
    }

    public void setServiceEngine(IServiceEngine engine) {
        this.serviceEngine = engine;
    }

    public int getUseCount() {
        return useCount.get();
    }

    public Object getActiveContainer() {
        return activeContainer;
    }

    /** A container starts using this runtime. */
    public void attachContainer(Object container) {
        useCount.incrementAndGet();
        activeContainer = container;
        if (container instanceof PageHost) {
            containerManager.add((PageHost) container);
        }
    }

    /** A container stops using this runtime. */
    public void detachContainer(Object container) {
        useCount.decrementAndGet();
        if (container instanceof PageHost) {
            containerManager.remove((PageHost) container);
        }
        if (activeContainer == container) {
            activeContainer = null;
        }
        RuntimeManager.onContainerDetached(this);
    }

    /** Releases the engine and drops the runtime from RuntimeManager; keepAlive is not supported here. */
    public void destroy(boolean keepAlive, String reason) {
        if (destroyed) {
            return;
        }
        MSCLogger.info("MSCRuntime", "destroy", appId, id, reason);
        destroyed = true;
        destroyReason = reason;
        IServiceEngine engine = serviceEngine;
        if (engine != null) {
            engine.release();
        }
        appLoader.release();
        rendererManager.release();
        if (msiApiManager != null) {
            msiApiManager.getApiPortal().destroy();
        }
        synchronized (this) {
            for (Object module : new java.util.HashSet<>(modules.values())) {
                ((MSCModule) module).onRuntimeDestroy();
            }
        }
        RuntimeManager.remove(this);
    }
}
