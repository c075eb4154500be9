/*
 * Handles the result of the request that loads AuthVerifyFragment's page. On success it hides the
 * progress view and reads the prompt from the response data into the fragment's orgId, appId and
 * custom hint. It then attaches the click handler to the verify button. On error it hides the
 * progress view and passes the error to the fragment. Both paths end by submitting the
 * launch-status metric.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;

public final class AuthVerifyCallback implements VerifyListener {
    public final AuthVerifyFragment fragment;

    public AuthVerifyCallback(AuthVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String requestCode, @NonNull Object yodaResultObj) {
        YodaResult yodaResult = (YodaResult) yodaResultObj;
        fragment.hideProgress();
        YodaLogger.log(fragment.authTag, "initView info YodaResult " + yodaResult.toString(), true);

        // With null data no click listener is attached here, and only status 703 is recorded.
        if (yodaResult.data != null) {
            // Any exception from parsing or applying the prompt is caught, but fields set before
            // the throw keep their new values: a throw inside applyCustomHint leaves orgId and
            // appId already updated.
            try {
                Prompt prompt = fragment.parsePrompt(yodaResult.data.get("prompt"));
                fragment.orgId = prompt.orgId;
                fragment.appId = prompt.appId;
                AuthVerifyFragment.applyCustomHint(fragment, prompt.customHint);
            } catch (Exception exception) {
                YodaLogger.log(fragment.authTag, "initView Exception " + exception.getMessage(), true);
                fragment.recordMetric("yoda_auth_verify_page_launch_status", null, true, 703);
                exception.printStackTrace();
            }
            // Runs even after a caught exception, so the button is wired whenever data is
            // non-null.
            fragment.verifyButton.setOnClickListener(new CertificationClickListener(this));
        } else {
            fragment.recordMetric("yoda_auth_verify_page_launch_status", null, true, 703);
        }
        // On the path with data and no exception, nothing is recorded here before this submit.
        fragment.submitMetric("yoda_auth_verify_page_launch_status", null);
    }

    @Override
    public final void onError(String requestCode, @NonNull Error error) {
        YodaLogger.log(fragment.authTag, "initView info onError: " + error.message + ", requestCode: " + requestCode, true);
        fragment.hideProgress();
        fragment.handleRequestError(requestCode, error, false);
        // Records 704 only for errors that isKnownError accepts; every other error records 703.
        if (fragment.isKnownError(error)) {
            fragment.recordMetric("yoda_auth_verify_page_launch_status", null, true, 704);
        } else {
            fragment.recordMetric("yoda_auth_verify_page_launch_status", null, true, 703);
        }
        fragment.submitMetric("yoda_auth_verify_page_launch_status", null);
    }
}
