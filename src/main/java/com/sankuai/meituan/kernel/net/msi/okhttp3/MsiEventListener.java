/*
 * Holds an okhttp EventListener that writes each failed call, with its URL and exception, to the
 * MSI error log; the outer class only groups it and cannot be created.
 */
package com.sankuai.meituan.kernel.net.msi.okhttp3;

import com.sankuai.meituan.kernel.net.msi.log.MsiNetLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Call events of the MSI clients.
 */
public final class MsiEventListener {
    private MsiEventListener() {
    }

    /** Logs failed calls. */
    public static class Default extends EventListener {
        @Override
        public void callFailed(Call call, IOException ioe) {
            // Only logs, so the call's outcome is unchanged.
            MsiNetLogger.logError("call failed, url is " + call.request().url() + ": " + ioe);
        }
    }
}
