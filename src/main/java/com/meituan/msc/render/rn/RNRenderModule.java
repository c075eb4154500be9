package com.meituan.msc.render.rn;

import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.webview.WebViewRenderTask;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runtime module of the RN renderer. As the runtime's ICssPreParseManager it prepares a page's CSS
 * (native parser and renderer) before the page renders, once per path.
 */
public class RNRenderModule extends MSCModule implements ICssPreParseManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final String tag = "RNRenderModule@" + Integer.toHexString(hashCode());
    /** Paths whose CSS is prepared, with the index of the page that prepared them. */
    public final Map<String, Integer> preparedCssFiles = new ConcurrentHashMap<>();

    @Override
    public boolean isEnabled() {
        return MSCRenderConfig.isEnabled();
    }

    @Override
    public void preParseCss(String pagePath) {
        preParseCss(pagePath, -1);
    }

    @Override
    public void preParseCss(String pagePath, int pageIndex) {
        if (pagePath == null || getRuntime() == null || preparedCssFiles.containsKey(pagePath)) {
            return;
        }
        DelayedExecutor.post(WebViewRenderTask.createCssPrepareTask(this, pagePath, getRuntime(), pageIndex));
    }
}
