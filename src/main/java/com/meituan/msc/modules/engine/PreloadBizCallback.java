/*
 * Callback for the app preload started after a reload: it logs a failure with its message, or on
 * success the result cast to MSCRuntime, and ignores cancellation.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.common.framework.Callback;
import com.meituan.msc.modules.reporter.MSCLogger;

public final class PreloadBizCallback implements Callback {

    @Override
    public void onCancel() {

    }

    @Override
    public void onFail(String message, Exception exception) {
        MSCLogger.error("PreloadBiz", exception, "preload app after reload error", message);
    }

    @Override
    public void onSuccess(Object result) {
        MSCLogger.info("PreloadBiz", "preload app after reload end:", (MSCRuntime) result);
    }
}
