package com.meituan.msc.modules.page.render.webview;

import android.content.Context;

import com.meituan.msc.modules.engine.MSCRuntime;

/**
 * Context a page renderer is created in: the Android context and the runtime of the page.
 */
public class WebViewRenderContext {
    public final Context context;
    public final MSCRuntime runtime;

    public WebViewRenderContext(Context context, MSCRuntime runtime) {
        this.context = context;
        this.runtime = runtime;
    }
}
