package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;

/**
 * Last handler of the chain: an ApiException goes to the target (with false: the page may show it
 * itself, as WhitelistExceptionHandler asks); what the target does not handle (it answers true) is
 * shown as a toast.
 */
public final class FallbackExceptionHandler extends ExceptionChain {
    public FallbackExceptionHandler(FragmentActivity activity, DynamicLoginTarget target) {
        super(activity, target);
    }

    @Override
    public Throwable handleThrowable(Throwable throwable) {
        if (throwable instanceof ApiException && target != null
                && !target.handleError((ApiException) throwable, false)) {
            return null;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}
