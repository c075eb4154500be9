/*
 * Carries a requested SMS-code result to the view of a SmsCodePresenter. The presenter queues it
 * through runIfAttached, and run passes the code to the view's onSuccess.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.pojo.response.SmsRequestCode;

public final class SmsCodeSuccessRunnable implements Runnable {
    public final SmsCodePresenter presenter;
    public final SmsRequestCode code;

    public SmsCodeSuccessRunnable(SmsCodePresenter presenter, SmsRequestCode code) {
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    public final void run() {
        presenter.getView().onSuccess(code);
    }
}
