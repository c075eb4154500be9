/*
 * Wraps an activity and an ApiException, so that showing the error's code and message through
 * ErrorMessageHelper can be posted to the UI thread.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.ErrorMessageHelper;

public final class ErrorMessageRunnable implements Runnable {

    public final FragmentActivity activity;
    public final ApiException exception;


    public ErrorMessageRunnable(FragmentActivity activity, ApiException exception) {
      this.activity = activity;
      this.exception = exception;
    }

    @Override
    public final void run() {
      // The exception must be non-null, because its code is read directly; the trailing 1 is
      // passed to the helper as is.
      ErrorMessageHelper.showErrorMessage(activity, exception.code, exception.getMessage(), 1);
    }
}
