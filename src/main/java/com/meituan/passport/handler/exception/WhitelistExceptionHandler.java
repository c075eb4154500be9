package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;

import java.util.Arrays;
import java.util.List;

/**
 * Lets the dynamic-login target deal only with errors whose code is in a fixed list passed to the
 * constructor. Every error passing through is recorded first, whether or not its code is listed.
 */
public final class WhitelistExceptionHandler extends ApiExceptionHandler {
    public List<Integer> codes;

    public WhitelistExceptionHandler(FragmentActivity activity, DynamicLoginTarget target, Integer... codeList) {
        super(activity, target);
        // The list is backed by the varargs array; contains() boxes e.code, so it matches by
        // Integer value.
        this.codes = Arrays.asList(codeList);
    }

    @Override
    public final ApiException handleApiException(ApiException e) {
        DynamicLoginTarget target = getTarget();
        record(WhitelistExceptionHandler.class, e);
        if (target != null && e != null && codes != null && codes.contains(e.code)) {
            // If handleError returns true the error is kept and passed on; if it returns false the
            // error counts as handled and null is returned.
            return target.handleError(e, false) ? e : null;
        }
        return e;
    }
}
