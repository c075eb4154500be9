/*
 * Shows an alert with a server message and turns the user's answer into an Observable<Integer>.
 * createObservable shows the fragment and returns its subject. The OK button emits 1 and then
 * completes; Cancel and a back-press cancel both complete without a value.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Tells that the phone is already bound to another account: going on emits 1 (bind anyway),
 * cancelling completes the stream without a value.
 */
public class UserPhoneBindedErrorFragment extends DialogFragment {
    /**
     * A PublishSubject passes on only the items emitted after a subscription, so the caller must
     * subscribe to the returned observable before the user can press a button.
     */
    public PublishSubject<Integer> result = PublishSubject.create();

    public static Observable<Integer> createObservable(String message, FragmentActivity activity) {
        // With no activity, or one that is finishing, no dialog is shown and the caller gets a
        // stream that completes at once.
        if (activity == null || activity.isFinishing()) {
            return Observable.empty();
        }
        UserPhoneBindedErrorFragment fragment = new UserPhoneBindedErrorFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "phone_binded_error");
        return fragment.result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments() == null ? "" : getArguments().getString("message", "");
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    result.onNext(1);
                    result.onCompleted();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.onCompleted())
                .create();
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        // Completes the stream when the dialog is cancelled by back or by an outside touch, so
        // subscribers are not left waiting.
        result.onCompleted();
    }
}
