/*
 * Deferred UI step built by OperatorLoginPresenter.notifyLoginFail: when run, it shows the
 * carrier's error message and code as a tip on the presenter's view, unless a patch registered for
 * its id takes over.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShowErrorRunnable implements Runnable {
    public final String message;
    public final int code;
    public final OperatorLoginPresenter presenter;

    /**
     * Stores the values unchanged; the view is looked up only when run() executes.
     */
    public ShowErrorRunnable(final OperatorLoginPresenter operatorPresenter, final String message, final int code) {
        presenter = operatorPresenter;
        this.message = message;
        this.code = code;
    }

    @Override
    public final void run() {
        // The arguments are boxed for the patch hook in the same order that showTip takes
        // them.
        final Object[] args = {message, new Integer(code)};
        final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, presenter, changeQuickRedirect, 3541324)) {
            PatchProxy.accessDispatch(args, presenter, changeQuickRedirect, 3541324);
        } else {
            presenter.getView().showTip(message, code);
        }
    }
}
