/*
 * Carries one login error to the view of an AccountLoginPresenter. The presenter queues it through
 * runIfAttached, and run passes the error to the view's onError.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.exception.ApiException;

public final class LoginErrorRunnable implements Runnable {

    public final AccountLoginPresenter presenter;
    public final ApiException error;

    public LoginErrorRunnable(AccountLoginPresenter presenter, ApiException error) {
        this.presenter = presenter;
        this.error = error;
    }

    @Override
    public final void run() {
        presenter.getView().onError(error);
    }
}
