/*
 * Handles a tap on the process dialog's background button. It tells the dialog's listener first,
 * then reports DDUpdateProcessBackground with empty tags, but only when version info is set.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击“后台”
 */
public final class BackgroundClickListener implements View.OnClickListener {
    public final UpdateProcessDialog dialog;

    public BackgroundClickListener(UpdateProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.notifyBackground();

        if (dialog.versionInfo == null) return;
        Map<String, Object> tags = new HashMap<>();
        dialog.reportEvent("DDUpdateProcessBackground", 1L, tags);
    }
}
