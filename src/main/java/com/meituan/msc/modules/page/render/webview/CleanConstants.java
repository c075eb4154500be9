package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.modules.reporter.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Metrics of the container's WebViews (made ahead of use).
 */
public final class CleanConstants extends MetricsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final CleanConstants INSTANCE = new CleanConstants();

    private CleanConstants() {
        super(null);
    }

    public static CleanConstants getInstance() {
        return INSTANCE;
    }
}
