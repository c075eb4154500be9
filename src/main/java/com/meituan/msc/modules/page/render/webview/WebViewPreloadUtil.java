package com.meituan.msc.modules.page.render.webview;

import android.text.TextUtils;

import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.update.AppMetaInfo;

/**
 * Rules for loading a page into a WebView ahead of its start.
 */
public final class WebViewPreloadUtil {

    private WebViewPreloadUtil() {
    }

    /** Only a page of the app that renders in a WebView can be preloaded. */
    public static boolean canPreloadPage(AppMetaInfo appMetaInfo, String path) {
        return appMetaInfo != null && !TextUtils.isEmpty(path) && appMetaInfo.hasPage(path)
                && appMetaInfo.getRendererType(path) == RendererType.WEBVIEW;
    }
}
