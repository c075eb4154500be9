/*
 * Click handler shared by two kinds of target, selected by a type code. Code 0 treats the target
 * as a DynamicAccountLoginFragment: it hides the keyboard, requests a voice code and reports the
 * click. Any other code treats it as an InputMobileView. In that case the click goes to the view's
 * action listener, the typed number is stored without spaces and the mobile input listener is
 * notified.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.InputMobileView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewClickDispatcher implements ClickAction {
    public final Object target;
    public final int type;

    @Override
    public final void onClick(View view) {
        // Every code other than 0 takes the InputMobileView branch, and each branch casts target
        // without a check.
        switch (this.type) {
            case 0: {
                DynamicAccountLoginFragment fragment = (DynamicAccountLoginFragment) this.target;
                Object[] args = {view};
                ChangeQuickRedirect changeQuickRedirect = DynamicAccountLoginFragment.changeQuickRedirect;
                // Robust hot-patch hook
                if (PatchProxy.isSupport(args, fragment, changeQuickRedirect, 6767306)) {
                    PatchProxy.accessDispatch(args, fragment, changeQuickRedirect, 6767306);
                } else {
                    Utils.hideSoftInput(fragment);
                    // The keyboard is hidden before the voice code request, and the click is
                    // reported after it.
                    fragment.requestVoiceCode();
                    AnalyticsHelper.reportClick(fragment, "b_ze6u755j", "c_ph4yzc83");
                }
                return;
            }
            default: {
                InputMobileView inputMobileView = (InputMobileView) this.target;
                Object[] args = {view};
                ChangeQuickRedirect changeQuickRedirect = InputMobileView.changeQuickRedirect;
                if (PatchProxy.isSupport(args, inputMobileView, changeQuickRedirect, 12425734)) {
                    PatchProxy.accessDispatch(args, inputMobileView, changeQuickRedirect, 12425734);
                } else {
                    // A second, argument-less patch hook wraps the view's own handling, so the
                    // outer and inner bodies can be replaced separately.
                    Object[] innerArgs = new Object[0];
                    ChangeQuickRedirect innerRedirect = InputMobileView.changeQuickRedirect;
                    if (PatchProxy.isSupport(innerArgs, inputMobileView, innerRedirect, 1367807)) {
                        PatchProxy.accessDispatch(innerArgs, inputMobileView, innerRedirect, 1367807);
                    } else {
                        View.OnClickListener actionClickListener = inputMobileView.actionClickListener;
                        if (actionClickListener != null) {
                            // The action listener receives actionButton rather than the clicked
                            // view. It runs before mobileNumber is refreshed, so that field still
                            // holds the previous number.
                            actionClickListener.onClick(inputMobileView.actionButton);
                        }
                        // Only spaces are stripped, e.g. "123 4567 8901" becomes "12345678901";
                        // other separators stay.
                        inputMobileView.mobileNumber = inputMobileView.mobileInput.getText().toString().replace(" ", "");
                        InputMobileView.MobileInputListener mobileInputListener = inputMobileView.mobileInputListener;
                        if (mobileInputListener != null) {
                            // The input listener runs after mobileNumber is updated, so it can
                            // read the cleaned value.
                            mobileInputListener.onMobileInput();
                        }
                    }
                }
                return;
            }
        }
    }

    public ViewClickDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
