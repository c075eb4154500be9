/*
 * Supplies this DialogFragment's dialog: an AlertDialog created on the hosting activity with no
 * title, message, view or buttons set.
 */
package com.sankuai.android.share.password;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasswordDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-241294443455841343L);
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered with PatchProxy for this method, its dialog is returned and the
        // builder below never runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16393191)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16393191);
        }
        // The builder needs a non-null context; the framework calls onCreateDialog only while the
        // fragment is attached, when getActivity() returns the host.
        FragmentActivity activity = getActivity();
        // A plain alert dialog in the activity's dialog theme.
        return new AlertDialog.Builder(activity).create();
    }

}
