/*
 * Receives the outcome of a business preload started for one appId and target path, and logs each
 * outcome under the MSCWidgetFragment tag with both values.
 */
package com.meituan.msc.modules.container;

import com.meituan.msc.common.framework.Callback;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfMonitor;

public final class BizPreloadCallback implements Callback {
    public final String appId;
    public final String targetPath;

    public BizPreloadCallback(String appId, String targetPath) {
        this.appId = appId;
        this.targetPath = targetPath;
    }

    @Override
    public final void onSuccess(Object result) {
        // Only success closes the bizPreloadWhenWidgetSetUri trace; failure and cancel leave it
        // open and just log.
        PerfMonitor.endTrace("bizPreloadWhenWidgetSetUri");
        MSCLogger.info("MSCWidgetFragment", "BizPreload success, appId:", appId, ", targetPath:", targetPath);
    }

    @Override
    public final void onFail(String msg, Exception e) {
        MSCLogger.exception("MSCWidgetFragment", e, "BizPreload fail, appId:", appId, ", targetPath:", targetPath);
    }

    @Override
    public final void onCancel() {
        MSCLogger.info("MSCWidgetFragment", "BizPreload cancel, appId:", appId, ", targetPath:", targetPath);
    }
}
