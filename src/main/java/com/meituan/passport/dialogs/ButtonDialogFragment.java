/*
 * Builds an AlertDialog from public fields that callers fill before showing the fragment;
 * onCreateDialog reads them each time the dialog is created. A button is added only when its text
 * is non-empty, and its View listener is wrapped so it receives the AlertDialog's own button view.
 * Subclasses fill these fields in their constructors or builders.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

/**
 * Base of the passport message dialogs: a title, a message and up to two buttons whose
 * View.OnClickListeners run on click (the dialog closes after each button).
 */
public class ButtonDialogFragment extends DialogFragment {
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    /**
     * Applied through setCanceledOnTouchOutside; cancelling by back is set separately through
     * setDialogCancelable.
     */
    public boolean outsideCancelable = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty or null title leaves the dialog without a title area; the message is set even
        // when null.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, click(positiveListener));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, click(negativeListener));
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        return dialog;
    }

    /**
     * Adapts a possibly null View listener; which is the clicked button's id (such as
     * BUTTON_POSITIVE), so getButton hands the listener the button that was pressed.
     */
    private DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) d).getButton(which));
                }
            }
        };
    }

    public void setOutsideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    /**
     * Allowing state loss lets the dialog close after the host has saved its state instead of
     * throwing.
     */
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
