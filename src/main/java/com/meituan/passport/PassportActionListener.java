/*
 * One OnClickListener class serves five click actions in the login flow: the constructor stores a
 * target object and an integer kind, and onClick casts the target to the type that kind expects.
 * Kinds 0 and 1 report an analytics event, log a click and navigate back from the activity's
 * navigation target; 2 reports a page event for the bind-phone fragment; 3 forwards the click to a
 * confirm dialog's listeners; any other kind triggers login on a dynamic account fragment. Kinds
 * other than 0 and 1 first offer the click to PatchProxy and return early if a patch handles it.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.bindphone.BindPhoneMobileIndexFragment;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.navigation.NavigationController;

import java.util.Objects;

// Shared click listener; kind selects which target handles the click.
public final class PassportActionListener implements View.OnClickListener {
    /**
     * Must match the runtime type of target, or the cast in onClick throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LoginActivity.CloseNavigationHandler closeHandler = (LoginActivity.CloseNavigationHandler) target;
                AnalyticsHelper.reportEvent(closeHandler.activity, "b_g1h1dkf9", "c_ph4yzc83");
                // The close branch logs before navigating back, while the back branch navigates
                // first and logs after.
                BabelLogger.logClick("关闭", "输入验证码");
                NavigationController.from(closeHandler.activity.navigationTarget).back();
                return;
            case 1:
                LoginActivity.BackNavigationHandler backHandler = (LoginActivity.BackNavigationHandler) target;
                AnalyticsHelper.reportEvent(backHandler.activity, "b_g1h1dkf9", "c_ph4yzc83");
                NavigationController.from(backHandler.activity.navigationTarget).back();
                BabelLogger.logClick("返回", "输入验证码");
                return;
            case 2:
                BindPhoneMobileIndexFragment bindPhoneMobileIndexFragment = (BindPhoneMobileIndexFragment) target;
                ChangeQuickRedirect changeQuickRedirect = BindPhoneMobileIndexFragment.changeQuickRedirect;
                // Throws NullPointerException for a null target before the patch check runs.
                Objects.requireNonNull(bindPhoneMobileIndexFragment);
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = BindPhoneMobileIndexFragment.changeQuickRedirect;
                // If a patch is registered for this handler it takes over, and the default page
                // report is skipped.
                if (PatchProxy.isSupport(objArr, bindPhoneMobileIndexFragment, changeQuickRedirect2, 12921264)) {
                    PatchProxy.accessDispatch(objArr, bindPhoneMobileIndexFragment, changeQuickRedirect2, 12921264);
                    return;
                } else {
                    LoginPageReporter.getInstance().report(bindPhoneMobileIndexFragment, "c_edycunb");
                    return;
                }
            case 3:
                ConfirmDialog confirmDialog = (ConfirmDialog) target;
                ChangeQuickRedirect changeQuickRedirect3 = ConfirmDialog.changeQuickRedirect;
                Objects.requireNonNull(confirmDialog);
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect4 = ConfirmDialog.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, confirmDialog, changeQuickRedirect4, 12593335)) {
                    PatchProxy.accessDispatch(objArr2, confirmDialog, changeQuickRedirect4, 12593335);
                    return;
                }
                // Both callbacks are optional and independent: a dialog with both set runs the
                // click listener and then the action listener.
                if (confirmDialog.listener != null) {
                    confirmDialog.listener.onClick(view);
                }
                if (confirmDialog.actionListener != null) {
                    confirmDialog.actionListener.onAction();
                    return;
                }
                return;
            // Catches every kind other than 0 to 3, including negative or out-of-range values.
            default:
                DynamicAccountLoginFragment dynamicAccountLoginFragment = (DynamicAccountLoginFragment) target;
                ChangeQuickRedirect changeQuickRedirect5 = DynamicAccountLoginFragment.changeQuickRedirect;
                Objects.requireNonNull(dynamicAccountLoginFragment);
                Object[] objArr3 = {view};
                ChangeQuickRedirect changeQuickRedirect6 = DynamicAccountLoginFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, dynamicAccountLoginFragment, changeQuickRedirect6, 11204565)) {
                    PatchProxy.accessDispatch(objArr3, dynamicAccountLoginFragment, changeQuickRedirect6, 11204565);
                    return;
                } else {
                    AnalyticsHelper.reportEvent(dynamicAccountLoginFragment, "b_group_0jpxkqhl_mc", "c_ph4yzc83");
                    // The analytics event is sent before performLogin is called.
                    dynamicAccountLoginFragment.performLogin();
                    return;
                }
        }
    }

    /**
     * Arguments come target first, then kind.
     */
    public PassportActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
