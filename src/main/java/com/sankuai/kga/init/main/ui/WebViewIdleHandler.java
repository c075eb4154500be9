/*
 * Runs WebviewInitTask.createWebView for the stored Application when the message queue becomes
 * idle.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;
import android.os.MessageQueue;

public final class WebViewIdleHandler implements MessageQueue.IdleHandler {
    private final Application application;

    public WebViewIdleHandler(Application application) {
        this.application = application;
    }

    @Override
    public final boolean queueIdle() {
        WebviewInitTask.createWebView(this.application);
        // Returning false removes the handler after one run.
        return false;
    }
}
