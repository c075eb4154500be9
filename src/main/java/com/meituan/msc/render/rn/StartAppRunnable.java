package com.meituan.msc.render.rn;

import com.meituan.msc.modules.reporter.MSCLogger;

public final class StartAppRunnable implements Runnable {

    public final Page page;

    public StartAppRunnable(Page page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Switches to the UI queue thread and does nothing if the page was destroyed before the
        // task ran.
        page.uiQueue.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                if (page.destroyed) {
                    return;
                }
                page.reactInstance.getReactRootView().startReactApplication("MSC", null);
                MSCLogger.log(page.logTag, "[initUIManager] startApplication end, touch event dispatch enabled");
            }
        });
    }
}
