package com.meituan.android.clipboard;

public final class CallbackRunnable implements Runnable {
    public final ClipboardController.ClipboardCallback listener;

    @Override
    public final void run() {
        // A null listener is allowed and makes this a no-op.
        if (this.listener != null) {
            this.listener.onReady();
        }
    }

    public CallbackRunnable(ClipboardController.ClipboardCallback clipboardCallback) {
        this.listener = clipboardCallback;
    }
}
