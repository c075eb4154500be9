/*
 * Narrows a chain link to API errors: handleThrowable passes any other throwable back unchanged
 * and hands each ApiException to the subclass. The subclasses shown return null once they have
 * dealt with the error and return the exception itself when they leave it for later handling.
 */
package com.meituan.passport.handler.exception;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;

public abstract class ApiExceptionHandler extends ExceptionChain {

    public ApiExceptionHandler(FragmentActivity activity, DynamicLoginTarget target) {
        super(activity, target);
    }

    public ApiExceptionHandler(Fragment fragment, DynamicLoginTarget target) {
        super(fragment, target);
    }

    @Override
    public final Throwable handleThrowable(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return handleApiException((ApiException) throwable);
        } else {
            return throwable;
        }
    }

    /**
     * Implementations return the exception to pass it on, or null when it has been handled.
     */
    public abstract ApiException handleApiException(ApiException e);
}
