/*
 * Click action for the account-login button that forwards to an AccountLoginFragment. It starts
 * that fragment's login, then reports the click to analytics and to BabelLogger. The fragment is
 * fixed at construction, and a null fragment fails at requireNonNull before anything else runs.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public final class AccountLoginClickListener implements ClickAction {
    public final AccountLoginFragment fragment;

    @Override
    public final void onClick(View v) {
        AccountLoginFragment accountLoginFragment = this.fragment;
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment.changeQuickRedirect;
        Objects.requireNonNull(accountLoginFragment);
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = AccountLoginFragment.changeQuickRedirect;
        // When PatchProxy supports this method id for the fragment, the call is dispatched there
        // and the local login and logging are skipped.
        if (PatchProxy.isSupport(objArr, accountLoginFragment, changeQuickRedirect2, 2671297)) {
            PatchProxy.accessDispatch(objArr, accountLoginFragment, changeQuickRedirect2, 2671297);
            return;
        }
        accountLoginFragment.startLogin();
        AnalyticsHelper.reportClick(accountLoginFragment, "b_vevz05v7", "c_01clrpum");
        BabelLogger.logButtonClick("account", "按钮");
    }

    public AccountLoginClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }
}
