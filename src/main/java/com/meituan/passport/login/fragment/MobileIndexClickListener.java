/*
 * Handles the login button of MobileIndexFragment. If the fragment requires privacy consent and
 * the checkbox is unticked, it reports a failed login click and shows the agreement tip. Otherwise
 * it starts the login, then reports a successful click and an analytics click.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MobileIndexClickListener implements ClickAction {
    public final MobileIndexFragment fragment;

    @Override
    public final void onClick(View view) {
        MobileIndexFragment mobileIndexFragment = this.fragment;
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = MobileIndexFragment.changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(args, mobileIndexFragment, changeQuickRedirect, 11812358)) {
            PatchProxy.accessDispatch(args, mobileIndexFragment, changeQuickRedirect, 11812358);
        } else {
            BabelLogger.log("dynamic", "\u70b9\u51fb");
            // needPrivacyCheck is tested first, so privacyCheckBox is only read when a check is
            // required; with needPrivacyCheck false the login goes ahead even if the box is
            // unticked.
            if (mobileIndexFragment.needPrivacyCheck && !mobileIndexFragment.privacyCheckBox.isChecked()) {
                LoginPageReporter.getInstance()
                        .reportLoginClick(mobileIndexFragment.getActivity(), false, "\u77ed\u4fe1-\u8bed\u97f3\u9a8c\u8bc1\u7801\u767b\u5f55");
                mobileIndexFragment.showPrivacyAgreementTip();
            } else {
                // Both success reports are sent only after performLogin returns.
                mobileIndexFragment.performLogin();
                LoginPageReporter.getInstance()
                        .reportLoginClick(mobileIndexFragment.getActivity(), true, "\u77ed\u4fe1-\u8bed\u97f3\u9a8c\u8bc1\u7801\u767b\u5f55");
                // The analytics click is attributed to the parent fragment, not to this one.
                AnalyticsHelper.reportClick(mobileIndexFragment.getParentFragment(), "b_i7df8i62", "c_hvcwz3nv");
            }
        }
    }

    public MobileIndexClickListener(MobileIndexFragment mobileIndexFragment) {
        this.fragment = mobileIndexFragment;
    }
}
