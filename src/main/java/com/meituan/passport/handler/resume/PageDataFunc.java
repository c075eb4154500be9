/*
 * Binds a page name for two uses. As an Rx Func2 it requests that page's data from the API service
 * with two string arguments. As a popup click callback it logs a click action for the same page.
 */
package com.meituan.passport.handler.resume;

import com.meituan.passport.ResumeMovementMethod;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogFragment;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class PageDataFunc implements Func2, ResumeMovementMethod.ClickCallback {
    public final String pageName;

    public PageDataFunc(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public final Object call(Object first, Object second) {
        // Both arguments are cast to String, so passing anything else throws ClassCastException;
        // the result is whatever the service's getPageData returns.
        return ApiServiceProvider.getService().getPageData(this.pageName, (String) first, (String) second);
    }

    @Override
    public final void onPopupClick() {
        String page = this.pageName;
        Object[] args = {page};
        // patch hook of the static babel report in OperatorLoginDialogFragment
        ChangeQuickRedirect redirect = OperatorLoginDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1838515)) {
            PatchProxy.accessDispatch(args, null, redirect, 1838515);
        } else {
            BabelLogger.logAction("弹窗", page, "点击协议", false);
        }
    }
}
