/*
 * Pairs a login caller's activity with its User callback; the activity is held only through a weak
 * reference so the holder does not keep it alive, while the callback is held strongly.
 */
package com.meituan.passport.handler;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.pojo.User;

import java.lang.ref.WeakReference;

public final class CallbackHolder {
    public WeakReference<FragmentActivity> activityRef;
    public ICallbackBase<User> callback;

    public CallbackHolder(FragmentActivity activity, ICallbackBase<User> callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }
}
