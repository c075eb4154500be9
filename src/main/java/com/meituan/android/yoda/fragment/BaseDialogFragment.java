package com.meituan.android.yoda.fragment;

import android.support.v4.app.DialogFragment;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.retrofit.Error;

/**
 * A verification shown as a dialog: the events of its page (BaseDialogCallback) end the dialog's
 * verification.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public String requestCode;
    public IYodaVerifyListener verifyListener;

    /** The page asks for another verification method (index of the list). */
    public abstract void handleSwitch(String requestCode, int index);

    public void handleError(String requestCode, Error error) {
        dismissAllowingStateLoss();
        if (verifyListener != null) {
            verifyListener.onError(requestCode, error);
        }
    }

    public void handleSuccess(String requestCode, String verifyToken) {
        dismissAllowingStateLoss();
        if (verifyListener != null) {
            verifyListener.onSuccess(requestCode, verifyToken);
        }
    }
}
