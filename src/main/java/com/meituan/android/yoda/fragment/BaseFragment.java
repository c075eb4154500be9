package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.interfaces.FragmentEventListener;
import com.meituan.android.yoda.interfaces.FragmentHost;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * A page of a verification (one method of the list): its request code, the listener of the whole
 * verification and the host's listener of the page events.
 */
public abstract class BaseFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String requestCode;
    public IYodaVerifyListener verifyListener;
    public FragmentEventListener eventListener;
    /** The tag of the page's log lines. */
    public String logTag = getClass().getSimpleName();
    /** The hosting screen when it can show other pages (set on attach). */
    public FragmentHost callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ResUtil.init(context);
        if (context instanceof FragmentHost) {
            callback = (FragmentHost) context;
        }
    }

    /** Shows the verification method at index (the host activity switches the page). */
    public void switchToVerify(String requestCode, int index) {
        if (getActivity() instanceof com.meituan.android.yoda.interfaces.ListSwitchListener) {
            ((com.meituan.android.yoda.interfaces.ListSwitchListener) getActivity()).switchVerifyList(requestCode, index, null);
        }
    }

    /** The method list switched: the page follows it. */
    public void onVerifyListSwitch(String requestCode, int index, @Nullable Bundle bundle) {
        handleVerifyListSwitch(requestCode, index, bundle);
    }

    /** The verification failed: the page shows it and the verification's listener is told. */
    public void onVerifyError(String requestCode, Error error) {
        onError(requestCode, error);
        if (verifyListener != null) {
            verifyListener.onError(requestCode, error);
        }
    }

    /** The verification starts again under a new request code. */
    public void restartVerify(String newRequestCode) {
        this.requestCode = newRequestCode;
        reset();
    }

    /** The verification passed (the listener is told by the caller). */
    public void onVerifySuccess(String requestCode, String responseCode) {
        onSuccess(requestCode, responseCode);
    }

    /** The kind of the page (its verification type). */
    public abstract int getPageType();

    public abstract String getPageTag();

    /** Back to the first state of the page. */
    public abstract void reset();

    public abstract void handleVerifyListSwitch(String requestCode, int index, @Nullable Bundle bundle);

    public abstract void onCancel(String requestCode);

    public abstract void setInteractionEnabled(boolean enabled);

    public abstract void onError(String requestCode, Error error);

    public abstract void onSuccess(String requestCode, String responseCode);

    public abstract void onSwitch(String requestCode, int index);
}
