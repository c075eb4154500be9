/*
 * Handles the cancel tap on the finished dialog. It notifies the listener, then reports
 * DDUpdateFinishedCancel, but only when version info is set.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击"取消"
 */
public final class CancelClickListener implements android.view.View.OnClickListener {
    public final UpdateFinishedDialog dialog;

    public CancelClickListener(UpdateFinishedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.notifyCancel();

        if (dialog.versionInfo == null) return;
        Map<String, Object> tags = new HashMap<>();
        // The result tag is 0 when the update failed and 1 otherwise.
        tags.put("result", dialog.failed? 0 : 1);
        dialog.reportEvent("DDUpdateFinishedCancel", 1L, tags);
    }
}
