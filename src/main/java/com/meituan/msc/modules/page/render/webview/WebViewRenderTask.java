/*
 * A Runnable with two modes chosen by the constructor. Mode 0 delivers onAppRoute to a web view
 * renderer only if the page it was scheduled for is still current. Mode 1 prepares a page's CSS
 * file for the RN render module, once per path. The generic fields target, key and engine hold
 * mode-specific objects that run casts back, so their contents must match the constructor that set
 * state.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.csslib.SupplierFactory;
import com.meituan.dio.easy.DioFile;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.page.render.AppRouteParam;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.render.rn.RNRenderModule;
import com.meituan.msc.utils.FileHelper;
import com.meituan.robust.PatchProxy;

public final class WebViewRenderTask implements Runnable {
    // 0: send onAppRoute to the renderer, 1: prepare a css file for the RN renderer
    public final int state;
    public final Object target;
    public final int pageId;
    public final Object key;
    public final Object engine;

    @Override
    public final void run() {
        // Any state other than 0 takes the CSS branch; the two constructors set state only to 0 or
        // 1.
        switch (state) {
            case 0: {
                MSCWebViewRenderer renderer = (MSCWebViewRenderer) target;
                int pageId = this.pageId;
                MSCWebViewRenderer.WebViewPageState pageState = (MSCWebViewRenderer.WebViewPageState) key;
                AppRouteParam routeParams = (AppRouteParam) engine;
                // When PatchProxy supports this entry, route delivery is dispatched through it and
                // the checks below are skipped.
                if (PatchProxy.isSupport(new Object[]{renderer, new Integer(pageId), pageState, routeParams}, null, MSCWebViewRenderer.changeQuickRedirect, 15396589)) {
                    PatchProxy.accessDispatch(new Object[]{renderer, new Integer(pageId), pageState, routeParams}, null, MSCWebViewRenderer.changeQuickRedirect, 15396589);
                    return;
                }
                // Both the page id and the page-state object (by reference) must still match what
                // was captured at scheduling. If the renderer moved to another page or replaced
                // its state, onAppRoute is dropped and logged.
                if (pageId == renderer.getPageId() && pageState == renderer.pageState) {
                    // A matching state with no page returns silently, without sending or logging.
                    if (renderer.pageState.page == null) {
                        return;
                    }
                    renderer.sendOnAppRoute(routeParams);
                    return;
                }
                MSCLogger.info(renderer.tag, "page is destroyed, do not send onAppRoute");
                return;
            }
            default: {
                RNRenderModule module = (RNRenderModule) target;
                String path = (String) key;
                MSCRuntime runtime = (MSCRuntime) engine;
                int pageId = this.pageId;
                // When PatchProxy supports this entry, CSS preparation is dispatched through it
                // and nothing below runs.
                if (PatchProxy.isSupport(new Object[]{module, path, runtime, new Integer(pageId)}, null, RNRenderModule.changeQuickRedirect, 10380391)) {
                    PatchProxy.accessDispatch(new Object[]{module, path, runtime, new Integer(pageId)}, null, RNRenderModule.changeQuickRedirect, 10380391);
                    return;
                }
                // preparedCssFiles works as a done-set keyed by path; a path already present,
                // whatever page id stored it, is skipped.
                if (!module.preparedCssFiles.containsKey(path)) {
                    // The CSS parser is initialized before pre-parsing each new path.
                    CSSParserNative.init(MSCEnvHelper.getContext(), MSCRenderConfig.enableCssParserLog(), MSCRenderConfig.enableCssParserCache(), MSCRenderConfig.enableCssParserTrace(), MSCRenderConfig.enableCssParserOpt());
                    String cssPath = FileHelper.getCssFilePath(runtime, path);
                    // A null CSS path skips pre-parsing, but the path is still marked prepared
                    // below, so it is not tried again.
                    if (cssPath != null) {
                        // The file is supplied as a DioFile, with FileHelper::readFile passed as
                        // the reader.
                        CSSParserNative.preParseCss(cssPath, null, SupplierFactory.of(new DioFile(cssPath)), FileHelper::readFile);
                    }
                    RendererNative.initIfNeed(MSCRenderConfig.isEnabled(), MSCRenderConfig.getRendererOptions());
                    // The stored value is the page id that first prepared this path.
                    module.preparedCssFiles.put(path, pageId);
                    MSCLogger.info(module.tag, "prepareCssFile", runtime.getAppId(), path, "done");
                    return;
                }

                return;
            }
        }
    }

    /**
     * Mode 0: pageState goes into key and routeParams into engine.
     */
    public WebViewRenderTask(MSCWebViewRenderer renderer, int i, MSCWebViewRenderer.WebViewPageState pageState, AppRouteParam routeParams) {
        this.state = 0;
        this.target = renderer;
        this.pageId = i;
        this.key = pageState;
        this.engine = routeParams;
    }

    /**
     * Mode 1: the path goes into key and the runtime into engine.
     */
    public WebViewRenderTask(RNRenderModule module, String str, MSCRuntime runtime, int i) {
        this.state = 1;
        this.target = module;
        this.key = str;
        this.engine = runtime;
        this.pageId = i;
    }

    /**
     * Factory for the CSS preparation mode; it is equivalent to calling the RNRenderModule
     * constructor directly.
     */
    public static Runnable createCssPrepareTask(RNRenderModule module, String str, MSCRuntime runtime, int i) {
        return new WebViewRenderTask(module, str, runtime, i);
    }
}
