/*
 * Presenter contract for a verify-code view; it needs only a single execute call.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.presenter.Presenter;

public interface VerifyCodePresenter extends Presenter<VerifyCodeView> {

    void execute();

}
