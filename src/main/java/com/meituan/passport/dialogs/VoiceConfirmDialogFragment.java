/*
 * Asks the user to confirm before a voice code is called to a phone. newInstance puts the phone
 * into the arguments and keeps the listener in a field. onCreateDialog formats the message with
 * the phone and hands the OK click to VoiceConfirmClickListener, along with this fragment and the
 * phone; Cancel only closes the dialog.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

/**
 * Asks before a voice code is called to the phone; confirming tells the listener.
 */
public class VoiceConfirmDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface VoiceConfirmListener {
        void onConfirm();
    }

    /**
     * Kept only in a field, not in the arguments, so a fragment that the system recreates has a
     * null listener.
     */
    public VoiceConfirmListener listener;

    public static VoiceConfirmDialogFragment newInstance(String phone, VoiceConfirmListener listener) {
        VoiceConfirmDialogFragment fragment = new VoiceConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument yields an empty phone, so the message string is still formatted.
        String phone = getArguments() == null ? "" : getArguments().getString("phone", "");
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.passport_voice_confirm_message, phone))
                .setPositiveButton(android.R.string.ok, new VoiceConfirmClickListener(this, phone))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
