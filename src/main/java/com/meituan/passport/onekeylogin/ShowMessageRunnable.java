/*
 * Deferred UI step queued by the login failure path for code 102101: when run, it passes the fixed
 * passport_tips_io_error string resource to the view's showCountdown, or to a patch registered for
 * its id.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class ShowMessageRunnable implements Runnable {
    public final OperatorLoginPresenter presenter;
    public final int messageResId;

    public ShowMessageRunnable(OperatorLoginPresenter operatorPresenter) {
        presenter = operatorPresenter;
        // The resource is fixed here; no caller supplies a message.
        messageResId = R.string.passport_tips_io_error;
    }

    @Override
    public final void run() {
        final Object[] args = {new Integer(messageResId)};
        final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, presenter, changeQuickRedirect, 10672759)) {
            PatchProxy.accessDispatch(args, presenter, changeQuickRedirect, 10672759);
        } else {
            presenter.getView().showCountdown(messageResId);
        }
    }
}
