/*
 * Base dialog fragment for passport tips: onCreateDialog builds an AlertDialog with a fixed tip
 * title, passes the builder to the subclass's buildDialog, then creates the dialog. show() tries
 * the normal show and, if that throws, adds the fragment with a state-loss-tolerant commit.
 * SimpleTipsWithKnownButton fills in a message from its arguments and a single acknowledge button.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public abstract class AlertDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Called after the title is set, so a subclass may replace the title as well as add a message
    // and buttons.
    public abstract void buildDialog(AlertDialog.Builder builder);

    public AlertDialogFragment() {
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15930423)) {
            return (Dialog) PatchProxy.accessDispatch(args, this, redirect, 15930423);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.passport_tip);
        buildDialog(builder);
        return builder.create();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        Object[] args = {fragmentManager, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10254355)) {
            PatchProxy.accessDispatch(args, this, redirect, 10254355);
            return;
        }
        // super.show can throw, for example IllegalStateException once the activity state has been
        // saved; the fallback still adds the fragment with commitAllowingStateLoss, which accepts
        // that the dialog may be lost if state is restored.
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public static class SimpleTipsWithKnownButton extends AlertDialogFragment {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void buildDialog(AlertDialog.Builder builder) {
            Object[] args = {builder};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1491304)) {
                PatchProxy.accessDispatch(args, this, redirect, 1491304);
                return;
            }
            // With no arguments the message is empty; with arguments but no message key, getString
            // returns null.
            builder.setMessage(getArguments() == null ? "" : getArguments().getString("message"));
            // A null listener leaves the button with only the dialog's default dismiss on click.
            builder.setPositiveButton(R.string.passport_known, null);
        }

        public SimpleTipsWithKnownButton() {
        }
    }
}
