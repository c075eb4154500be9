/*
 * Abstract web view environment: a named, versioned source of script that reports whether it is
 * available and can be released.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class WebViewEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract String getScript(boolean forceRefresh);

    public abstract String getName();

    public abstract String getVersion();

    public abstract boolean isAvailable();

    public abstract void release();
}
