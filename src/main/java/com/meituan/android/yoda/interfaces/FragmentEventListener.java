package com.meituan.android.yoda.interfaces;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.yoda.retrofit.Error;

/** The events of a verification page for its host: switch of the method, error, success. */
public interface FragmentEventListener {
    void onSwitch(String requestCode, int index);

    void onListSwitch(String requestCode, int index, @Nullable Bundle bundleExtra);

    void onError(String requestCode, Error error);

    void onSuccess(String requestCode, String verifyToken);
}
