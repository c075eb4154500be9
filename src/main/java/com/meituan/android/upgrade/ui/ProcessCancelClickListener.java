/*
 * Handles the cancel tap on the process dialog. It notifies the listener first, then reports
 * DDUpdateProcessCancel with empty tags, skipped when the dialog has no version info.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击"取消"
 */
public final class ProcessCancelClickListener implements View.OnClickListener {
    public final UpdateProcessDialog dialog;

    public ProcessCancelClickListener(UpdateProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.notifyCancel();

        if (dialog.versionInfo == null) return;
        Map<String, Object> tags = new HashMap<>();
        dialog.reportEvent("DDUpdateProcessCancel", 1L, tags);

    }
}
