/*
 * Wraps an SMS-code error for the view of a SmsCodePresenter. The presenter queues it with
 * runIfAttached, and run forwards the error to the view's onError.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.exception.ApiException;

public final class SmsCodeErrorRunnable implements Runnable {
    public final SmsCodePresenter presenter;
    public final ApiException error;

    public SmsCodeErrorRunnable(SmsCodePresenter presenter, ApiException error) {
        this.presenter = presenter;
        this.error = error;
    }

    @Override
    public final void run() {
        presenter.getView().onError(error);
    }
}
