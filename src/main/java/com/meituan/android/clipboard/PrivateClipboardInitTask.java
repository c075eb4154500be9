/*
 * When run, this task creates the private clipboard manager from the controller's application
 * context and stores it in ClipboardController.privateClipboard.
 */
package com.meituan.android.clipboard;

import com.meituan.android.privacy.interfaces.Privacy;

public final class PrivateClipboardInitTask implements Runnable {
    @Override
    public final void run() {
        ClipboardController.privateClipboard = Privacy.createPrivateClipboardManager(ClipboardController.appContext);
    }
}
