/*
 * Applies remote config updates to ClipboardController. A disabled or empty result clears its
 * config; otherwise the text is parsed into it. loadConfig then runs while the controller is not
 * yet initialized.
 */
package com.meituan.android.clipboard;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;

public final class ClipboardHornCallback implements HornCallback {
    @Override
    public final void onChanged(boolean enabled, String result) {
        if (!enabled || TextUtils.isEmpty(result)) {
            ClipboardController.config = null;
        } else {
            ClipboardController.config = ClipboardController.parseConfig(result);
        }
        if (!ClipboardController.initialized) {
            ClipboardController.loadConfig();
        }
    }
}
