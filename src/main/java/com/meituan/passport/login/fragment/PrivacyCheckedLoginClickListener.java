/*
 * Login button handler of AccountLoginFragment. It hides the keyboard first. If the privacy
 * checkbox is unticked, it reports a failed login click and shows the agreement tip. Otherwise it
 * starts the login and sends a login click, a login action and an analytics click.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrivacyCheckedLoginClickListener implements ClickAction {
    public final AccountLoginFragment fragment;

    @Override
    public final void onClick(View view) {
        AccountLoginFragment accountLoginFragment = this.fragment;
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment.changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(args, accountLoginFragment, changeQuickRedirect, 6450123)) {
            PatchProxy.accessDispatch(args, accountLoginFragment, changeQuickRedirect, 6450123);
        } else {
            BabelLogger.log("account", "\u70b9\u51fb");
            // The keyboard is hidden before the checkbox test, so it closes on both outcomes.
            Utils.hideSoftInput(accountLoginFragment);
            // Unlike MobileIndexClickListener, consent is checked on every click here, so
            // privacyCheckBox must be non-null.
            if (!accountLoginFragment.privacyCheckBox.isChecked()) {
                LoginPageReporter.getInstance().reportLoginClick(accountLoginFragment.getActivity(), false, "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55");
                accountLoginFragment.showPrivacyAgreementTip();
            } else {
                // The three reports are sent only on the consent path, after performLogin returns.
                accountLoginFragment.performLogin();
                LoginPageReporter.getInstance().reportLoginClick(accountLoginFragment.getActivity(), true, "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55");
                // The action report names the account channel and the login action.
                LoginPageReporter.getInstance().reportLoginAction(accountLoginFragment.getActivity(), "account", "login");
                AnalyticsHelper.reportClick(accountLoginFragment, "b_eo3uq7u8", "c_01clrpum");
            }
        }
    }

    public PrivacyCheckedLoginClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }
}
