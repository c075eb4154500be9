/*
 * Reports the end of page bootstrap injection and relays its result. Each outcome submits the
 * inject_page_bootstrap_end trace point with a forceReport flag and logs under the renderer's tag.
 * It then passes the exception or the string value to the wrapped receiver, which may be null.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.PerfMonitor;

public final class BootstrapInjectCallback implements ImportResultReceiver {
    public final MSCWebViewRenderer renderer;
    public final ImportResultReceiver callback;

    @Override
    public final void onFailure(Exception exc) {
        PerfEvent event = PerfMonitor.tracer.instant("inject_page_bootstrap_end");
        MSCRuntime runtime = this.renderer.runtime;
        // Submitted before logging and before the wrapped receiver runs, so the trace point marks
        // the end of injection even if the receiver throws.
        event.arg("forceReport", runtime != null && runtime.shouldForceReport()).submit();
        MSCLogger.error(this.renderer.tag, exc, "Load_Basic_Packages_By_Inject_Failed");
        ImportResultReceiver importResultReceiver = this.callback;
        // A null receiver is allowed; the failure is then only traced and logged.
        if (importResultReceiver != null) {
            importResultReceiver.onFailure(exc);
        }
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The cast happens before any trace point, so a non-String value throws ClassCastException
        // here and nothing is recorded.
        String str = (String) obj;
        PerfEvent event = PerfMonitor.tracer.instant("inject_page_bootstrap_end");
        MSCRuntime runtime = this.renderer.runtime;
        event.arg("forceReport", runtime != null && runtime.shouldForceReport()).submit();
        MSCLogger.info(this.renderer.tag, "Load_Basic_Packages_By_Inject_Success");
        ImportResultReceiver importResultReceiver = this.callback;
        if (importResultReceiver != null) {
            importResultReceiver.onReceiveValue(str);
        }
    }

    public BootstrapInjectCallback(MSCWebViewRenderer mSCWebViewRenderer, ImportResultReceiver importResultReceiver) {
        this.renderer = mSCWebViewRenderer;
        this.callback = importResultReceiver;
    }
}
