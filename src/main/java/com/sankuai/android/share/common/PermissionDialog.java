package com.sankuai.android.share.common;

import android.app.FragmentManager;

/** Asks again for the storage permission the poster save needs (confirm retries, close gives up). */
public class PermissionDialog extends SharePermissionDialog {
    public interface Callback extends SharePermissionDialog.Callback {
    }

    public static PermissionDialog show(FragmentManager fragmentManager, Callback callback) {
        PermissionDialog dialog = new PermissionDialog();
        dialog.listener = callback;
        dialog.show(fragmentManager, "share_poster_permission");
        return dialog;
    }
}
