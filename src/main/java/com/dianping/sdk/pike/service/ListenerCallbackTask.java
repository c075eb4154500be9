/*
 * Runnable that calls onResult on a ResultListener. MainThreadExecutor.postListenerCallback builds
 * one for main-thread delivery, and a null listener is skipped.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.ResultListener;

import java.util.Map;

public final class ListenerCallbackTask implements Runnable {
    public final ResultListener action;
    public final Map map;

    public ListenerCallbackTask(ResultListener listener, Map map) {
        this.action = listener;
        this.map = map;
    }

    @Override
    public final void run() {
        ResultListener listener = this.action;
        if (listener != null) {
            listener.onResult();
        }
    }
}
