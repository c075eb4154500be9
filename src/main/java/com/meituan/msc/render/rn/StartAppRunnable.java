/*
 * Starts the page's React application on the UI queue thread, skipping it when the page was
 * destroyed before the posted task ran, since destruction can happen between posting and running.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.modules.reporter.MSCLogger;

public final class StartAppRunnable implements Runnable {

    public final MPRenderer page;

    public StartAppRunnable(MPRenderer page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                if (page.destroyed) {
                    return;
                }
                page.rootView.startReactApplication("MSC", null);
                MSCLogger.log(page.TAG, "[initUIManager] startApplication end, touch event dispatch enabled");
            }
        });
    }
}
