/*
 * Adapts FragmentEventListener events to BaseDialogFragment. Switch, error and success events pass
 * unchanged to the fragment's handleSwitch, handleError and handleSuccess, while list-switch
 * events are dropped.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.yoda.interfaces.FragmentEventListener;
import com.meituan.android.yoda.retrofit.Error;

public final class BaseDialogCallback implements FragmentEventListener {
    public final BaseDialogFragment fragment;

    public BaseDialogCallback(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSwitch(String requestCode, int index) {
        fragment.handleSwitch(requestCode, index);
    }

    /**
     * List-switch events have no effect on the dialog fragment.
     */
    @Override
    public final void onListSwitch(String requestCode, int index, @Nullable Bundle bundleExtra) {
    }

    @Override
    public final void onError(String requestCode, Error error) {
        fragment.handleError(requestCode, error);
    }

    @Override
    public final void onSuccess(String requestCode, String verifyToken) {
        fragment.handleSuccess(requestCode, verifyToken);
    }
}
