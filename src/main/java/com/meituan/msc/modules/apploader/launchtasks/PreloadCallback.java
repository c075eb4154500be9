/*
 * Receives the outcome of rendererHost.preloadDefaultResources started by PreloadPageRunnable, and
 * only logs it under the owning PagePreloadTask's tag; neither outcome changes any state.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.reporter.MSCLogger;

public final class PreloadCallback implements ImportResultReceiver {
    public final PagePreloadTask task;

    public PreloadCallback(PagePreloadTask pagePreloadTask) {
        this.task = pagePreloadTask;
    }

    @Override // com.meituan.msc.modules.engine.ImportResultReceiver
    public final void onFailure(Exception exc) {
        // A null exception is logged as an empty string rather than dereferenced.
        MSCLogger.info(this.task.tag, "preloadDefaultResources failed:", exc != null ? exc.toString() : "");
    }

    @Override // com.meituan.msc.modules.engine.ImportResultReceiver
    public final void onReceiveValue(Object value) {
        // The cast assumes the success value is a String; any other type throws
        // ClassCastException.
        String result = (String) value;
        MSCLogger.info(this.task.tag, "preloadDefaultResources sucessed:", result);
    }
}
