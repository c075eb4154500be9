/*
 * Error callback that flattens a ServiceLoader failure into one string and passes it to e.f with
 * fixed tags.
 */
package com.sankuai.kga.init.main.io;

public final class ServiceLoaderErrorHandler implements com.sankuai.meituan.serviceloader.ServiceLoaderManager.ErrorCallback {
    public ServiceLoaderErrorHandler() {
    }

    @Override
    public void onError(Throwable error) {
        // Only the direct cause is appended, e.g. "java.lang.X: boom the cause:
        // java.io.IOException: io"; deeper causes are dropped.
        String last = error.toString();
        if (error.getCause() != null) {
            last += " the cause: " + error.getCause().toString();
        }

        com.meituan.android.common.sniffer.e.f("met", "ServiceLoader", "fail", last, "");
    }
}
