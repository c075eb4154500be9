/*
 * Marks the start of bootstrap injection with an inject_page_bootstrap_start trace point.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.util.perf.PerfMonitor;

public final class BootstrapStartReporter implements BootstrapStartListener {
    @Override
    public final void onStart() {
        PerfMonitor.tracer.instant("inject_page_bootstrap_start").submit();
    }
}
