package com.meituan.msi.api.shortcut;

import android.content.DialogInterface;

import com.meituan.msi.log.MsiLog;

/**
 * Logs when the shortcut hint dialog is shown and closed.
 */
public class ShortcutDialogListener implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    @Override
    public void onShow(DialogInterface dialog) {
        MsiLog.d("ShortcutDialog shown");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MsiLog.d("ShortcutDialog dismissed");
    }
}
