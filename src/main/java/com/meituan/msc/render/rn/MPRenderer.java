package com.meituan.msc.render.rn;

import android.content.Context;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.modules.engine.EngineModule;
import com.meituan.msc.modules.engine.RendererHost;
import com.meituan.msc.modules.manager.IMSCLibraryInterface;
import com.meituan.msc.modules.manager.ModuleManager;
import com.meituan.msc.modules.page.render.webview.WebViewRenderContext;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.rn.MeasureCallback;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.viewmanager.AnimationViewManager;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.performance.hitchframe.HitchFrameManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.views.ReactRootView;
import com.meituan.msc.utils.FileHelper;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

/**
 * The RN-style renderer of a page: its CSS is parsed natively (CssLoadTask) under a key of the page,
 * views are built by the page's UI manager, keyframe animations go to its animation manager, and the
 * UI, JS and shadow thread frame rates are tracked and reported.
 */
public class MPRenderer extends MscPageRenderer implements MeasureCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public volatile MSCUIManagerModule uiManagerModule;
    public volatile AnimationViewManager animationManager;
    /** Whether the page's CSS comes from its .css file in the package (else from cssFileContent). */
    public boolean useCssFile = true;
    /** The page's CSS text when it is not read from a file. */
    public volatile String cssFileContent;
    /** Where the parser took the page's CSS from (CSSParserNative.SOURCE_*). */
    public volatile int cssParserSource;
    /** Whether the CSS is parsed when the page loads, rather than left to a pre-parse. */
    public boolean parseCssOnLoad = MSCHornPreloadConfig.isParseCssOnLoadEnabled();
    public volatile ReactContext reactContext;
    /** The renderer's DOM API is registered in the JS engine (FaceBackgroundTask kind 4). */
    public volatile boolean domApiRegistered;
    /** The page's root view: the views JS builds go under it once the app is started on it (StartAppRunnable). */
    public volatile ReactRootView rootView;
    public volatile boolean destroyed;
    /** The page's queues: JS and native modules (shadow) run on threads of their own. */
    private volatile ReactQueueConfiguration queues;
    private volatile FpsMonitor fpsMonitor;
    /** Stalls of the page's UI, JS and shadow threads, charged to the render batch they hit. */
    private volatile HitchFrameManager hitchFrameManager;
    private volatile TouchLatencyReporter touchLatencyReporter;

    public final double[] uiFps = new double[2];
    public final double[] jsFps = new double[2];
    public final double[] shadowFps = new double[2];

    @Override
    public RendererType getType() {
        return RendererType.RN;
    }

    /** The page's render context: fps tracking and touch latency reports start with it. */
    public void attachReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
        this.touchLatencyReporter = new TouchLatencyReporter(reactContext, this);
        this.fpsMonitor = new FpsMonitor(reactContext, new RenderDispatchListener(this));
        this.fpsMonitor.start();
        UIImplementation uiImplementation = reactContext.getUIImplementation();
        this.hitchFrameManager = new HitchFrameManager(reactContext,
                uiImplementation == null ? new RenderTraceReporter() : uiImplementation.getPerformanceTracker());
    }

    /**
     * Opens the page in this renderer: the page's render context and UI manager are made, the UI
     * manager is registered as the page's "UIManager" module (runtime module manager, sub-manager
     * named by the page id), the render library hears of the page, the page is loaded, and its root
     * view is returned; the app is started on it on the UI queue, for JS to build views under.
     */
    public ReactRootView attachPage(Context context, String pagePath, int pageId) {
        ReactApplicationContext applicationContext = new ReactApplicationContext(context);
        queues = ReactQueueConfiguration.create("page" + pageId);
        // the page's events and JS module calls go to the runtime's service JS
        applicationContext.initialize(this, queues, runtime.getServiceEngine() == null ? null
                : runtime.getModule(EngineModule.class).getJSInstance());
        UIManagerModule uiManager = new UIManagerModule(applicationContext,
                new ViewManagerProvider(runtime.getModule(IFileModule.class)).getViewManagers(), new RenderTraceReporter());
        MSCUIManagerModule module = new MSCUIManagerModule();
        module.setUIManagerModule(uiManager);
        ModuleManager pageModules = runtime.getModuleManager().getOrCreateSubManager(String.valueOf(pageId));
        pageModules.registerSubModule(module.getName(), module);
        uiManagerModule = module;
        animationManager = new AnimationViewManager();
        attachReactContext(applicationContext);
        RendererHost host = runtime.getModule(RendererHost.class);
        if (host != null) {
            host.attachRenderer(this);
        }
        // the render library registers the modules a page's JS calls (WXS, images, main-thread env...)
        for (IMSCLibraryInterface library : ServiceLoaderManager.loadServices(IMSCLibraryInterface.class, null)) {
            library.onPageCreate(runtime, new WebViewRenderContext(context, runtime));
        }
        loadPage(pagePath, pageId);
        rootView = new ReactRootView(new MSCContext(applicationContext, context));
        new StartAppRunnable(this).run();
        hitchFrameManager.startMonitoring(rootView);
        return rootView;
    }

    /** A measure of the native renderer that failed (no arguments) or gave values. */
    @Override
    public void invoke(Object... args) {
        MSCLogger.info(TAG, "measure", args.length == 0 ? "failed" : args[0]);
    }

    /**
     * The native renderer has laid out a batch of DOM operations (BlinkNodeManager queued their view
     * operations): the page's UI operations are flushed to the views.
     */
    @Override
    public void onMeasureFinished(String result) {
        MSCUIManagerModule module = uiManagerModule;
        if (module != null && module.getUIManagerModule() != null) {
            long now = System.nanoTime();
            module.getUIManagerModule().getUIImplementation().operationQueue.flushBatch(-1, null, now, now);
        }
    }

    /** Loads a page: its CSS is parsed off the main thread. */
    public void loadPage(String pagePath, int pageId) {
        pageInfo.path = pagePath;
        pageInfo.pageId = pageId;
        loadState = 1;
        DelayedExecutor.post(new CssLoadTask(this, pagePath));
    }

    /** The key of the page's CSS in the native parser; null without a page or a loaded package. */
    public String getCssParserKey() {
        if (pageInfo.path == null || runtime == null) {
            return null;
        }
        String cssPath = FileHelper.getCssFilePath(runtime, pageInfo.path);
        return cssPath == null ? null : runtime.getAppId() + "/" + cssPath;
    }

    public String getCssFileContent() {
        return cssFileContent;
    }

    public boolean shouldParseCssNow() {
        return parseCssOnLoad;
    }

    @Override
    public DioFile getCssFile() {
        if (runtime == null || pageInfo.path == null) {
            return null;
        }
        String path = FileHelper.getCssFilePath(runtime, pageInfo.path);
        return path == null ? null : new DioFile(path);
    }

    public void updateUiFps(double fps, double slideFps) {
        uiFps[0] = fps;
        uiFps[1] = slideFps;
    }

    public void updateJsFps(double fps, double slideFps) {
        jsFps[0] = fps;
        jsFps[1] = slideFps;
    }

    public void updateShadowFps(double fps, double slideFps) {
        shadowFps[0] = fps;
        shadowFps[1] = slideFps;
    }

    public void reportUiFps(boolean sliding, ArrayList<String> stacks) {
        reportFps("msc.render.fps.ui", sliding ? uiFps[1] : uiFps[0], sliding, stacks);
    }

    public void reportJsFps(boolean sliding, ArrayList<String> stacks) {
        reportFps("msc.render.fps.js", sliding ? jsFps[1] : jsFps[0], sliding, stacks);
    }

    public void reportShadowFps(boolean sliding, ArrayList<String> stacks) {
        reportFps("msc.render.fps.shadow", sliding ? shadowFps[1] : shadowFps[0], sliding, stacks);
    }

    private void reportFps(String key, double fps, boolean sliding, ArrayList<String> stacks) {
        getReporter().record(key).value(fps).tags(getReporter().getCommonTags())
                .tag("sliding", sliding).tag("stacks", stacks == null ? "" : stacks.toString()).send();
    }

    /** Ends the page: fps tracking stops, its CSS leaves the native parser and the text caches are cleared. */
    public void destroy() {
        MSCLogger.info(TAG, "destroy", pageInfo.path);
        destroyed = true;
        FpsMonitor monitor = fpsMonitor;
        if (monitor != null) {
            monitor.stop();
            fpsMonitor = null;
        }
        HitchFrameManager hitchFrames = hitchFrameManager;
        if (hitchFrames != null) {
            hitchFrames.stop();
            hitchFrameManager = null;
        }
        DelayedExecutor.post(new CssDestroyTask(this));
        MSCUIManagerModule module = uiManagerModule;
        if (module != null && module.getUIManagerModule() != null) {
            module.getUIManagerModule().onDestroy();
        }
        RendererHost host = runtime == null ? null : runtime.getModule(RendererHost.class);
        if (host != null) {
            host.detachRenderer(this);
        }
        if (runtime != null) {
            runtime.getModuleManager().unregisterSubModule(String.valueOf(pageInfo.pageId));
        }
        ReactContext context = reactContext;
        if (context != null) {
            // the text caches are per thread: cleared on the shadow thread that fills them
            context.runOnNativeModulesQueueThread(TextShadowCleaner.INSTANCE);
        }
        ReactQueueConfiguration pageQueues = queues;
        if (pageQueues != null) {
            // the queues end once the work posted to them (the cleaner above) has run
            pageQueues.destroy();
        }
    }
}
