/*
 * One OnClickListener class serves eight click actions across the login screens: the constructor
 * stores a target object and an integer kind, and onClick casts the target to the type that kind
 * expects. Kinds 0 and 1 end a loading state on the login activity, 2 and 3 forward to a dialog's
 * callback and then dismiss it, 4 and 5 only report analytics, 6 opens the other-login dialog, and
 * any other kind toggles password visibility on the eye view. Every branch except kind 1 first
 * offers the click to PatchProxy and returns if a patch handles it.
 */
package com.meituan.passport;

import android.content.Context;
import android.view.View;

import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.dialogs.OuterOtherLoginDialogFragment;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.login.fragment.AccountLoginFragment;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.view.PassportPasswordEye;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.Objects;

// Shared click listener; kind selects which target handles the click.
public final class PassportClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and must agree with the runtime type of target, otherwise the
     * cast there throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Cancel button of the loading indicator on the login activity.
            case 0:
                LoginActivity loginActivity = (LoginActivity) target;
                ChangeQuickRedirect changeQuickRedirect1 = LoginActivity.changeQuickRedirect;
                Objects.requireNonNull(loginActivity);
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = LoginActivity.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, loginActivity, changeQuickRedirect2, 14256900)) {
                    PatchProxy.accessDispatch(objArr, loginActivity, changeQuickRedirect2, 14256900);
                    return;
                }
                // The flag is set before dismissLoading is called, so it is already true while
                // that call runs.
                loginActivity.loadingCancelled = true;
                loginActivity.dismissLoading();
                // The page reporter is initialised with the application context rather than the
                // activity.
                LoginPageReporter.getInstance().init(loginActivity.getApplicationContext());
                BabelLogger.log("Loading", "关闭", "Loading");
                return;
            case 1:
                // Unlike the other branches, this one has no patch check and runs directly.
                LoginActivity.CloseNavigationHandler closeHandler = (LoginActivity.CloseNavigationHandler) target;
                Objects.requireNonNull(closeHandler);
                // Marks the login status on the activity before the loading indicator is
                // dismissed.
                LoginPageReporter.getInstance().setLoginStatus(closeHandler.activity, true);
                BabelLogger.logClick("关闭", "-999");
                closeHandler.activity.dismissLoading();
                return;
            case 2:
                CommonDialog commonDialog = (CommonDialog) target;
                ChangeQuickRedirect changeQuickRedirect3 = CommonDialog.changeQuickRedirect;
                Objects.requireNonNull(commonDialog);
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect4 = CommonDialog.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, commonDialog, changeQuickRedirect4, 14191373)) {
                    PatchProxy.accessDispatch(objArr2, commonDialog, changeQuickRedirect4, 14191373);
                    return;
                }
                // The listener sees the click before the dialog is dismissed; with no listener the
                // dialog is still dismissed.
                if (commonDialog.listener != null) {
                    commonDialog.listener.onClick(view);
                }
                commonDialog.dismissDialog();
                return;
            case 3:
                LoginPasswordRetrieve loginPasswordRetrieve = (LoginPasswordRetrieve) target;
                ChangeQuickRedirect changeQuickRedirect5 = LoginPasswordRetrieve.changeQuickRedirect;
                Objects.requireNonNull(loginPasswordRetrieve);
                Object[] objArr3 = {view};
                ChangeQuickRedirect changeQuickRedirect6 = LoginPasswordRetrieve.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, loginPasswordRetrieve, changeQuickRedirect6, 15749280)) {
                    PatchProxy.accessDispatch(objArr3, loginPasswordRetrieve, changeQuickRedirect6, 15749280);
                    return;
                }
                // onClose runs before dismissal, and dismissal happens whether or not a listener
                // is set.
                if (loginPasswordRetrieve.listener != null) {
                    loginPasswordRetrieve.listener.onClose();
                }
                loginPasswordRetrieve.dismissDialog();
                return;
            case 4:
                AccountLoginFragment accountLoginFragment = (AccountLoginFragment) target;
                ChangeQuickRedirect changeQuickRedirect7 = AccountLoginFragment.changeQuickRedirect;
                Objects.requireNonNull(accountLoginFragment);
                Object[] objArr4 = {view};
                ChangeQuickRedirect changeQuickRedirect8 = AccountLoginFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr4, accountLoginFragment, changeQuickRedirect8, 10302537)) {
                    PatchProxy.accessDispatch(objArr4, accountLoginFragment, changeQuickRedirect8, 10302537);
                    return;
                } else {
                    // Only reports a page event; nothing in the UI changes here.
                    LoginPageReporter.getInstance().report(accountLoginFragment, "c_edycunb");
                    return;
                }
            case 5:
                DynamicAccountLoginFragment dynamicAccountLoginFragment = (DynamicAccountLoginFragment) target;
                ChangeQuickRedirect changeQuickRedirect9 = DynamicAccountLoginFragment.changeQuickRedirect;
                Objects.requireNonNull(dynamicAccountLoginFragment);
                Object[] objArr5 = {view};
                ChangeQuickRedirect changeQuickRedirect10 = DynamicAccountLoginFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr5, dynamicAccountLoginFragment, changeQuickRedirect10, 8440680)) {
                    PatchProxy.accessDispatch(objArr5, dynamicAccountLoginFragment, changeQuickRedirect10, 8440680);
                    return;
                } else {
                    // Analytics only, with no navigation or state change.
                    AnalyticsHelper.reportEvent(dynamicAccountLoginFragment, "b_group_hmh0nkga_mc", "c_ph4yzc83");
                    return;
                }
            case 6:
                OuterMobileIndexFragment outerMobileIndexFragment = (OuterMobileIndexFragment) target;
                ChangeQuickRedirect changeQuickRedirect11 = OuterMobileIndexFragment.changeQuickRedirect;
                Objects.requireNonNull(outerMobileIndexFragment);
                Object[] objArr6 = {view};
                ChangeQuickRedirect changeQuickRedirect12 = OuterMobileIndexFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr6, outerMobileIndexFragment, changeQuickRedirect12, 9446540)) {
                    PatchProxy.accessDispatch(objArr6, outerMobileIndexFragment, changeQuickRedirect12, 9446540);
                    return;
                } else {
                    // Shows the dialog through the fragment's child fragment manager under the tag
                    // "dialog", then logs the action.
                    new OuterOtherLoginDialogFragment().show(outerMobileIndexFragment.getChildFragmentManager(), "dialog");
                    BabelLogger.logAction("dynamic", "使用其他方式登录");
                    return;
                }
            // Catches every kind other than 0 to 6, so any unexpected value is treated as a
            // password-eye click.
            default:
                PassportPasswordEye passportPasswordEye = (PassportPasswordEye) target;
                ChangeQuickRedirect changeQuickRedirect13 = PassportPasswordEye.changeQuickRedirect;
                Objects.requireNonNull(passportPasswordEye);
                Object[] objArr7 = {view};
                ChangeQuickRedirect changeQuickRedirect14 = PassportPasswordEye.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr7, passportPasswordEye, changeQuickRedirect14, 1771216)) {
                    PatchProxy.accessDispatch(objArr7, passportPasswordEye, changeQuickRedirect14, 1771216);
                    return;
                }
                // A second, argument-less patch check guards the toggle itself, so a patch can
                // replace either the whole click or only the toggle.
                Object[] objArr8 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect15 = PassportPasswordEye.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr8, passportPasswordEye, changeQuickRedirect15, 7013207)) {
                    PatchProxy.accessDispatch(objArr8, passportPasswordEye, changeQuickRedirect15, 7013207);
                    return;
                }
                Context context = passportPasswordEye.getContext();
                // Without a context the strings cannot be loaded, so the click is dropped and the
                // tag is left unchanged.
                if (context == null) {
                    return;
                }
                // The tag must already hold an Integer: a null tag fails on unboxing, and any
                // other type fails the cast. A tag of 0 becomes 1 and any other value becomes 0;
                // for example, starting at 0, one click sets 1 with the show-password description,
                // and the next sets 0 with the hide-password one.
                int tagValue = ((Integer) passportPasswordEye.getTag()).intValue();
                if (tagValue == 0) {
                    passportPasswordEye.setTag(1);
                    passportPasswordEye.setContentDescription(context.getString(R.string.passport_accessibility_pwd_eye_show_pwd));
                } else {
                    passportPasswordEye.setTag(0);
                    passportPasswordEye.setContentDescription(context.getString(R.string.passport_accessibility_pwd_eye_hide_pwd));
                }
                // Called once per toggle, after the tag and content description have been set.
                passportPasswordEye.updateTransformation();
                return;
        }
    }

    /**
     * Arguments come target first, then kind.
     */
    public PassportClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
