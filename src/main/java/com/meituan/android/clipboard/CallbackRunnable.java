/*
 * When run, this Runnable calls the execute method of the clipboard callback it was built with,
 * and does nothing if that callback is null.
 */
package com.meituan.android.clipboard;

public final class CallbackRunnable implements Runnable {
    public final ClipboardController.ClipboardCallback listener;

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.execute();
        }
    }

    public CallbackRunnable(ClipboardController.ClipboardCallback clipboardCallback) {
        this.listener = clipboardCallback;
    }
}
