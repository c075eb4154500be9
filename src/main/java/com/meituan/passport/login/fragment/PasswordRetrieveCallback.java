/*
 * Listener for the password-retrieval prompt of an AccountLoginFragment. Accepting opens
 * RetrievePassportActivity with the number and country code read from the fragment's mobile input
 * view. Cancelling passes control back to the fragment's onPasswordRetrieveCancel.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.retrieve.RetrievePassportActivity;
import com.meituan.passport.view.PassportMobileInputViewV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordRetrieveCallback implements LoginPasswordRetrieve.PasswordRetrieveListener {
    public final AccountLoginFragment fragment;

    @Override
    public final void onRetrieveAccepted() {
        AccountLoginFragment accountLoginFragment = this.fragment;
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment.changeQuickRedirect;
        // Robust hot-patch hook
        if (PatchProxy.isSupport(args, accountLoginFragment, changeQuickRedirect, 10616471)) {
            PatchProxy.accessDispatch(args, accountLoginFragment, changeQuickRedirect, 10616471);
        } else {
            Mobile param = null;
            PassportMobileInputViewV2 mobileInputView = accountLoginFragment.mobileInputView;
            // A null input view leaves param null, so nothing opens.
            if (mobileInputView != null) {
                param = mobileInputView.getParam();
            }
            // isAdded guards getActivity, which returns null for a fragment not attached to an
            // activity; a null param also skips the open.
            if (accountLoginFragment.isAdded() && param != null) {
                RetrievePassportActivity.open(accountLoginFragment.getActivity(), param.number, param.countryCode);
            }
        }
    }

    @Override
    public final void onRetrieveCancelled() {
        // Cancellation calls the fragment directly, with no patch hook in between.
        this.fragment.onPasswordRetrieveCancel();
    }

    public PasswordRetrieveCallback(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }
}
