/*
 * Keeps at most one progress dialog per fragment manager: showLoading adds the fragment only when
 * none is found under the tag, and dismissLoading finds it by that tag. A null manager makes both
 * calls do nothing.
 */
package com.sankuai.android.share.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** The loading dialog of a share step, one per fragment manager (tag "share_loading"). */
public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = "share_loading";

    public static void showLoading(FragmentManager fm) {
        if (fm != null && fm.findFragmentByTag(TAG) == null) {
            // commitAllowingStateLoss lets the add go through after the activity saved its state,
            // where commit would throw.
            fm.beginTransaction().add(new ProgressDialogFragment(), TAG).commitAllowingStateLoss();
        }
    }

    public static void dismissLoading(FragmentManager fm) {
        Fragment f = fm == null ? null : fm.findFragmentByTag(TAG);
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ProgressDialog(getActivity());
    }
}
