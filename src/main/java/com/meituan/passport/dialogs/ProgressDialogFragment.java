/*
 * Shows and dismisses a non-cancelable loading dialog through a fragment manager, finding it by
 * its tag. showDialog stores the message resource in the arguments, and onCreateDialog reads it
 * back to build a ProgressDialog. dismissDialog, or its alias hideProgress, removes the dialog by
 * the same tag.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** The loading dialog of a login request, one per fragment manager (tag "passport_progress"). */
public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = "passport_progress";

    public static void showDialog(FragmentManager fm, int messageRes) {
        // Returns without adding anything when the manager is null or a fragment already holds the
        // tag, so a second call while the dialog is up adds no second dialog.
        if (fm == null || fm.findFragmentByTag(TAG) != null) {
            return;
        }
        ProgressDialogFragment f = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("message", messageRes);
        f.setArguments(args);
        f.setCancelable(false);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where commit would throw.
        fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
    }

    public static void dismissDialog(FragmentManager fm) {
        Fragment f = fm == null ? null : fm.findFragmentByTag(TAG);
        // instanceof is false for null, so a null manager or an absent dialog does nothing.
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
        }
    }

    public static void hideProgress(FragmentManager fm) {
        dismissDialog(fm);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // 0 means no message: a missing bundle or key yields 0, and the dialog is shown without
        // text.
        int message = getArguments() == null ? 0 : getArguments().getInt("message");
        if (message != 0) {
            dialog.setMessage(getString(message));
        }
        return dialog;
    }
}
