/*
 * Chains the main-package injection onto the end of basic-package injection for a web view
 * renderer. On success it records a trace point and asks the renderer to inject the main package,
 * handing on the same downstream callback, path and force flag. On failure it only forwards the
 * exception. Both paths then end the loadBasicPackagesByInject trace event.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.msc.util.perf.PerfTracer;

public final class BasicPackagesInjectCallback implements ImportResultReceiver {
    public final MSCWebViewRenderer renderer;
    public final ImportResultReceiver callback;
    public final String path;
    public final boolean forceInject;

    @Override
    public final void onFailure(Exception exc) {
        if (this.callback != null) {
            this.callback.onFailure(exc);
        }
        // Ended after the downstream receiver returns, so the event's duration includes the
        // caller's failure handling.
        PerfMonitor.tracer.endEvent("loadBasicPackagesByInject").submit();
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        PerfTracer tracer = PerfMonitor.tracer;
        PerfEvent event = tracer.instant("loadBasicPackagesByInjectBasePackage");
        MSCRuntime runtime = this.renderer.runtime;
        // forceReport is false when the renderer has no runtime, so shouldForceReport is never
        // called on null.
        event.arg("forceReport", runtime != null && runtime.shouldForceReport()).submit();
        // The original receiver, not this object, is passed on, so the caller gets the outcome of
        // the main-package load rather than the basic-package result.
        this.renderer.loadPackagesByInject(this.renderer.appModule.getMainPackageInfo(), this.callback, this.path, null, this.forceInject);
        // Ended only after loadPackagesByInject returns.
        tracer.endEvent("loadBasicPackagesByInject").submit();
    }

    public BasicPackagesInjectCallback(MSCWebViewRenderer mSCWebViewRenderer, ImportResultReceiver importResultReceiver, String str, boolean z) {
        this.renderer = mSCWebViewRenderer;
        this.callback = importResultReceiver;
        this.path = str;
        this.forceInject = z;
    }

}
