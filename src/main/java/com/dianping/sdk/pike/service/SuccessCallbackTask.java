/*
 * Runnable that hands a success message to a PikeCallback's onSuccess.
 * MainThreadExecutor.postSuccess creates one for main-thread delivery, and a null callback is
 * skipped.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCallback;

public final class SuccessCallbackTask implements Runnable {
    public final PikeCallback callback;
    public final String message;

    public SuccessCallbackTask(PikeCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        PikeCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(this.message);
        }
    }
}
