package com.meituan.msc.modules.page.render.webview;

import android.content.Context;

import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * WebView work of a runtime done ahead of its pages: the base package injected into a WebView
 * renderer before the first WebView page needs it.
 */
public final class WebViewModule {
    private final MSCRuntime runtime;
    /** Renderer that holds the injected base package; null until preloadBasePackage ran. */
    public volatile MSCWebViewRenderer preloadedRenderer;

    public WebViewModule(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    /** Injects the base package into a new WebView renderer; the receiver hears the outcome. */
    public void preloadBasePackage(Context context, PackageInfoWrapper basePackage, ImportResultReceiver callback) {
        MSCWebViewRenderer renderer = new MSCWebViewRenderer();
        renderer.init(context, runtime);
        renderer.isPreloaded = true;
        preloadedRenderer = renderer;
        renderer.loadPackagesByInject(basePackage, callback, null, null, false);
    }
}
