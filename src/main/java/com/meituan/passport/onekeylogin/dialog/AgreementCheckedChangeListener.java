/*
 * Watches the agreement box of the one-key dialog: each change, on or off, is reported to the
 * dialog, and ticking it hides the inline tips and closes the tip popup if it is open.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.view.View;
import android.widget.CompoundButton;

/** The agreement box of the one-key dialog: reports the change and hides the tips once ticked. */
public final class AgreementCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OperatorLoginDialogFragment fragment;
    public final String operatorName;

    public AgreementCheckedChangeListener(OperatorLoginDialogFragment fragment, String operatorName) {
        this.fragment = fragment;
        this.operatorName = operatorName;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.reportAgreementCheck(operatorName, isChecked);
        // Unticking changes nothing on screen; the tips view and the popup are each null-checked
        // before use.
        if (isChecked) {
            if (fragment.agreementTipsView != null) {
                fragment.agreementTipsView.setVisibility(View.GONE);
            }
            if (fragment.mTipPopup != null && fragment.mTipPopup.isShowing()) {
                fragment.mTipPopup.dismiss();
            }
        }
    }
}
