/*
 * An error-chain node that takes IOException failures: it shows a fixed toast on the activity and
 * returns null, so no later handler sees the error. Any other throwable is returned unchanged for
 * the next node.
 */
package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meituan.passport.converter.DynamicLoginTarget;

import java.io.IOException;

/** Handles network failures (IOException) with a toast. */
public final class NetworkErrorHandler extends ExceptionChain {
    public NetworkErrorHandler(FragmentActivity activity, DynamicLoginTarget target) {
        super(activity, target);
    }

    @Override
    public Throwable handleThrowable(Throwable throwable) {
        if (!(throwable instanceof IOException)) {
            // A null throwable comes back as null here, which also ends the chain.
            return throwable;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
        }
        // The error counts as handled even when the activity is gone and no toast was shown.
        return null;
    }
}
