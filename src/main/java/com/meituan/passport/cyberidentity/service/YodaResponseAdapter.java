/*
 * Turns the outcome of a verification prompt into Rx events: success emits CyberIdentityParams
 * built from the request and response codes, while cancel and error end the subscriber with an
 * ApiException. Each path first logs the result under the owner's sourceTag and reports it for the
 * activity, with 1 reported on success and -999 on cancel or error.
 */
package com.meituan.passport.cyberidentity.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.passport.cyberidentity.model.CyberIdentityParams;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.utils.LoginPageReporter;

import rx.Subscriber;

public final class YodaResponseAdapter implements YodaResponseListener {
    public final CyberIdentityLoginService owner;
    public final FragmentActivity activity;
    public final Subscriber subscriber;

    public YodaResponseAdapter(CyberIdentityLoginService owner, FragmentActivity activity, Subscriber subscriber) {
        this.owner = owner;
        this.activity = activity;
        this.subscriber = subscriber;
    }

    @Override
    public final void onCancel(String requestCode) {
        BabelLogger.logVerifyResult(owner.sourceTag, 2, "");
        LoginPageReporter.getInstance().reportVerifyResult(activity, -999, "");
        // Cancelling uses code 2 with an empty message, matching the status 2 logged above.
        subscriber.onError(new ApiException("", 2, ""));
    }

    @Override
    public final void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
        BabelLogger.logVerifyResult(owner.sourceTag, 3, error.message);
        LoginPageReporter.getInstance().reportVerifyResult(activity, -999, "");
        // The verification error's own message and code are passed into the exception.
        subscriber.onError(new ApiException(error.message, error.code, ""));
    }

    @Override
    public final void onYodaResponse(String requestCode, String responseCode) {
        BabelLogger.logVerifyResult(owner.sourceTag, 0, "");
        LoginPageReporter.getInstance().reportVerifyResult(activity, 1, "");
        // Only one value is emitted; the subscriber is not completed here.
        subscriber.onNext(new CyberIdentityParams(requestCode, responseCode));
    }
}
