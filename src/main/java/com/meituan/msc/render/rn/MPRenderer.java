package com.meituan.msc.render.rn;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.viewmanager.AnimationViewManager;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.utils.FileHelper;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

/**
 * The RN-style renderer of a page: its CSS is parsed natively (CssLoadTask) under a key of the page,
 * views are built by the page's UI manager, keyframe animations go to its animation manager, and the
 * UI, JS and shadow thread frame rates are tracked and reported.
 */
public class MPRenderer extends MscPageRenderer {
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
    private volatile FpsMonitor fpsMonitor;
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
        FpsMonitor monitor = fpsMonitor;
        if (monitor != null) {
            monitor.stop();
            fpsMonitor = null;
        }
        DelayedExecutor.post(new CssDestroyTask(this));
        ReactContext context = reactContext;
        if (context != null) {
            // the text caches are per thread: cleared on the shadow thread that fills them
            context.runOnNativeModulesQueueThread(TextShadowCleaner.INSTANCE);
        }
    }
}
