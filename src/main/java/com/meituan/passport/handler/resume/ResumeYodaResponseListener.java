/*
 * Carries the outcome of a verification back to its ResumeVerifyHandler. A passed verification
 * repeats the request through handler.resume with both codes. An error or a cancel ends the
 * waiting subscriber with the original ApiException, so the caller sees the same failure it would
 * have seen without the verification.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.exception.ApiException;

/** Answer of the Yoda verification that a ResumeVerifyHandler started. */
public class ResumeYodaResponseListener implements YodaResponseListener {
    public final ResumeVerifyHandler handler;
    public final String responseCode;
    public final FragmentActivity activity;
    public final ApiException exception;

    public ResumeYodaResponseListener(ResumeVerifyHandler handler, String responseCode, FragmentActivity activity,
                                      ApiException exception) {
        this.handler = handler;
        this.responseCode = responseCode;
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public void onYodaResponse(String requestCode, String responseCode) {
        handler.resume(requestCode, responseCode);
    }

    @Override
    public void onError(String requestCode, Error error) {
        // The handler sets subscriber when its observable is subscribed; before that there is
        // nobody to end, so the outcome is dropped.
        if (handler.subscriber != null) {
            handler.subscriber.onError(exception);
        }
    }

    @Override
    public void onCancel(String requestCode) {
        if (handler.subscriber != null) {
            handler.subscriber.onError(exception);
        }
    }
}
