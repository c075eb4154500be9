/*
 * Runnable that passes a failure code and message to a PikeCallback's onFailed.
 * MainThreadExecutor.postFailure builds one for main-thread delivery, and a null callback makes
 * run do nothing.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCallback;

public final class FailureCallbackTask implements Runnable {
    public final PikeCallback callback;
    public final int code;
    public final String message;

    public FailureCallbackTask(PikeCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        PikeCallback callback = this.callback;
        if (callback != null) {
            callback.onFailed(this.code, this.message);
        }
    }
}
