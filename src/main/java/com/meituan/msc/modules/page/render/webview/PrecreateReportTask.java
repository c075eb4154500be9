/*
 * Each run sends one count through the reporter it was given, adding 1 to the WebView precreate
 * metric.
 */
package com.meituan.msc.modules.page.render.webview;

/**
 * Counts a WebView made ahead of use.
 */
public final class PrecreateReportTask implements Runnable {
    public final WebViewPrecreateReporter reporter;

    public PrecreateReportTask(WebViewPrecreateReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // Two runs of the task send two separate counts.
        reporter.record("msc.webview.precreate.count").value(1).send();
    }
}
