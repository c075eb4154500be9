/*
 * Holds the single WebViewPrecreateReporter of the process, through which the precreate metrics
 * are sent.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.modules.reporter.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Metrics of the container's WebViews (made ahead of use).
 */
public final class WebViewPrecreateReporter extends MetricsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final WebViewPrecreateReporter INSTANCE = new WebViewPrecreateReporter();

    /**
     * The constructor is private, so getInstance is the only way to get a reporter of this type.
     */
    private WebViewPrecreateReporter() {
        super(null);
    }

    public static WebViewPrecreateReporter getInstance() {
        return INSTANCE;
    }
}
