package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;
import rx.Subscriber;

/**
 * Resumes a request that the server stopped for a Yoda verification: the verification runs with
 * the error's request code, and its answer repeats the request through the callback.
 */
public class ResumeVerifyHandler<T> extends ResumeHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Handles the API error of a repeated request itself; true when handled. */
    public interface ApiErrorHandler {
        boolean handleApiError(ApiException apiException, boolean fromVerify);
    }

    public final Object callback;
    public final String reportSource;
    public final String reportAction = "login";
    public Subscriber subscriber;

    public ResumeVerifyHandler(FragmentActivity activity, Object callback, String source) {
        super(activity);
        this.callback = callback;
        this.reportSource = source;
    }

    @Override
    public Observable<T> handleResumeError(final ApiException apiException, final FragmentActivity activity) {
        if (apiException == null || activity == null || !ExceptionClassifier.isYodaVerifyError(apiException.code)
                || TextUtils.isEmpty(apiException.data)) {
            return Observable.error(apiException);
        }
        final String requestCode = Utils.getJsonValues(apiException.data, "requestCode").get("requestCode");
        if (TextUtils.isEmpty(requestCode)) {
            return Observable.error(apiException);
        }
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                subscriber = s;
                YodaConfirm.getInstance(activity, new ResumeYodaResponseListener(ResumeVerifyHandler.this, null, activity, apiException))
                        .startConfirm(requestCode);
            }
        });
    }

    /** Repeats the request with the verification's codes and feeds its result to the subscriber. */
    @SuppressWarnings("unchecked")
    public void resume(String requestCode, String responseCode) {
        if (subscriber == null) {
            return;
        }
        // MultiCallbackAdapter is both callbacks: only the password login's adapter resumes by
        // resumeVerify; the carrier logins' adapters resume their login.
        boolean verify = callback instanceof com.meituan.passport.MultiCallbackAdapter
                ? ((com.meituan.passport.MultiCallbackAdapter) callback).target instanceof com.meituan.passport.service.AccountLoginService
                : callback instanceof VerifyResumeHandler.Callback;
        if (verify) {
            ((VerifyResumeHandler.Callback) callback).resumeVerify(requestCode, responseCode).subscribe(subscriber);
        } else if (callback instanceof LoginResumeHandler.Callback) {
            ((LoginResumeHandler.Callback) callback).resumeLogin(requestCode, responseCode, "").subscribe(subscriber);
        } else {
            subscriber.onCompleted();
        }
    }
}
