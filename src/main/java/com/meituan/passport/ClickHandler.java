/*
 * Routes clicks from several passport screens through one listener: the constructor stores a
 * target object and an integer kind, and onClick casts the target to the type that kind selects.
 * Kinds 0 and 2 to 5 and the default branch first ask PatchProxy whether a hot patch is registered
 * for that handler; if one is, the patch runs instead of the built-in body. Kind 1 has no such
 * check. A target whose type does not match its kind fails with ClassCastException only at click
 * time, and any kind outside 0 to 5 falls through to the InputMobileView branch.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.OuterOtherLoginDialogFragment;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.onekeylogin.outer.OuterMobileOperatorFragment;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.InputMobileView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.navigation.NavigationController;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 5 each have their own branch, and every other
     * value is handled as the InputMobileView case.
     */
    public final int kind;
    /**
     * The object the click acts on. Its runtime type must match kind, because onClick casts it
     * without checking.
     */
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                IdentityVerificationFragment identityVerificationFragment = (IdentityVerificationFragment) this.target;
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect = IdentityVerificationFragment.changeQuickRedirect;
                // When a patch is registered for this handler, the patch handles the click and the
                // default behaviour below is skipped entirely.
                if (PatchProxy.isSupport(objArr, identityVerificationFragment, changeQuickRedirect, 8688465)) {
                    PatchProxy.accessDispatch(objArr, identityVerificationFragment, changeQuickRedirect, 8688465);
                    return;
                }
                // Ends the waiting login flow with a null error, so the subscriber learns that
                // verification closed without a user. The step is then logged for this page and
                // the dialog is closed.
                identityVerificationFragment.loginSubscriber.onError(null);
                BabelLogger.logAction("返回", BabelLogger.getPageName(identityVerificationFragment.pageKey));
                identityVerificationFragment.dismissDialog();
                return;
            case 1:
                LoginActivity.AccountLoginPage accountLoginPage = (LoginActivity.AccountLoginPage) this.target;
                AnalyticsHelper.reportPageClick(accountLoginPage, "b_group_6ggaw7e8_mc", "c_group_e84oft53", null);
                BabelLogger.logAction("返回", "账号密码登录");
                // Moves up one step in the navigation stack hosted by the enclosing LoginActivity.
                NavigationController.from(accountLoginPage.this$0.navHost).navigateUp();
                return;
            case 2:
                CommonDialog commonDialog = (CommonDialog) this.target;
                Object[] objArr2 = {v};
                ChangeQuickRedirect changeQuickRedirect2 = CommonDialog.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, commonDialog, changeQuickRedirect2, 6008635)) {
                    PatchProxy.accessDispatch(objArr2, commonDialog, changeQuickRedirect2, 6008635);
                    return;
                } else {
                    // The caller's listener is optional. The dialog is dismissed whether or not a
                    // listener is set, and only after the listener has run.
                    if (commonDialog.buttonClickListener != null) {
                        commonDialog.buttonClickListener.onClick(v);
                    }
                    commonDialog.dismissDialog();
                    return;
                }
            case 3:
                OuterOtherLoginDialogFragment outerOtherLoginDialogFragment = (OuterOtherLoginDialogFragment) this.target;
                Object[] objArr3 = {v};
                ChangeQuickRedirect changeQuickRedirect3 = OuterOtherLoginDialogFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, outerOtherLoginDialogFragment, changeQuickRedirect3, 15318507)) {
                    PatchProxy.accessDispatch(objArr3, outerOtherLoginDialogFragment, changeQuickRedirect3, 15318507);
                    return;
                } else {
                    // Closes the sheet through its animated dismiss path.
                    outerOtherLoginDialogFragment.dismissWithAnimation();
                    return;
                }
            case 4:
                DynamicAccountLoginFragment dynamicAccountLoginFragment = (DynamicAccountLoginFragment) this.target;
                Object[] objArr4 = {v};
                ChangeQuickRedirect changeQuickRedirect4 = DynamicAccountLoginFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr4, dynamicAccountLoginFragment, changeQuickRedirect4, 14429760)) {
                    PatchProxy.accessDispatch(objArr4, dynamicAccountLoginFragment, changeQuickRedirect4, 14429760);
                    return;
                }
                // Records the click first, then hides the soft keyboard for the hosting activity.
                AnalyticsHelper.reportClick(dynamicAccountLoginFragment, "b_group_z8kzlyr3_mc", "c_ph4yzc83");
                Utils.hideSoftInput(dynamicAccountLoginFragment.getActivity(), null);
                return;
            case 5:
                OuterMobileOperatorFragment outerMobileOperatorFragment = (OuterMobileOperatorFragment) this.target;
                Object[] objArr5 = {v};
                ChangeQuickRedirect changeQuickRedirect5 = OuterMobileOperatorFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr5, outerMobileOperatorFragment, changeQuickRedirect5, 8068642)) {
                    PatchProxy.accessDispatch(objArr5, outerMobileOperatorFragment, changeQuickRedirect5, 8068642);
                    return;
                } else {
                    // Flips the fragment's checkbox, so a click on this view acts like a tap on
                    // the box itself.
                    outerMobileOperatorFragment.checkBox.toggle();
                    return;
                }
            default:
                // Default branch: the target is an InputMobileView, and the click focuses its
                // number field with the keyboard raised.
                InputMobileView inputMobileView = (InputMobileView) this.target;
                Object[] objArr6 = {v};
                ChangeQuickRedirect changeQuickRedirect6 = InputMobileView.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr6, inputMobileView, changeQuickRedirect6, 14122830)) {
                    PatchProxy.accessDispatch(objArr6, inputMobileView, changeQuickRedirect6, 14122830);
                    return;
                } else {
                    Utils.showSoftInput(inputMobileView.getContext(), inputMobileView.mobileInput);
                    return;
                }
        }
    }
}
