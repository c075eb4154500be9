package com.meituan.msc.common.utils;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.RendererType;

/**
 * Which renderer the app config gives a page.
 */
public final class RendererUtils {

    private RendererUtils() {
    }

    /** True when the app config renders the page at path in a WebView. */
    public static boolean isWebViewRender(MSCRuntime runtime, String path) {
        return runtime != null && runtime.appConfigModule.getRendererType(path) == RendererType.WEBVIEW;
    }
}
