/*
 * Shows an alert with a message and two buttons, built in onCreateDialog. The positive button
 * calls the callback's onConfirm and the negative one its close. show creates the fragment, stores
 * the callback in listener, shows it under the tag "share_permission" and returns the instance. It
 * is a framework android.app.DialogFragment, so it takes a framework FragmentManager and not a
 * support one.
 */
package com.sankuai.android.share.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

/** Asks again for the storage permission a save needs: confirm retries, close gives up. */
public class SharePermissionDialog extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Callback {
        void onConfirm();

        void close();
    }

    /**
     * Null leaves both buttons with no effect beyond closing the dialog. show sets it before the
     * dialog is shown.
     */
    public Callback listener;
    /** True once the dialog finished the share itself. */
    public boolean handled;

    public static SharePermissionDialog show(FragmentManager fragmentManager, Callback callback) {
        SharePermissionDialog dialog = new SharePermissionDialog();
        dialog.listener = callback;
        dialog.show(fragmentManager, "share_permission");
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("\u9700\u8981\u5b58\u50a8\u6743\u9650\u624d\u80fd\u4fdd\u5b58\u56fe\u7247")
                .setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // listener is read at click time, not when the dialog is built.
                        // AlertDialog buttons also dismiss the dialog after this runs.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The negative button reports close, so the callback hears about either
                        // choice.
                        if (listener != null) {
                            listener.close();
                        }
                    }
                })
                .create();
    }
}
