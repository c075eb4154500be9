/*
 * Handles clicks for many login and dialog screens through one View.OnClickListener, picking the
 * behaviour from the integer clickType fixed at construction. The handler casts the untyped target
 * to whatever that branch needs. Most branches first put the clicked view in a one-element array
 * and ask PatchProxy whether a redirect covers this target and id. If it does, they dispatch there
 * and return. Otherwise the built-in action runs, such as toggling a view, dismissing a dialog,
 * navigating back, opening the dialer, completing a subject or resetting a presenter.
 */
package com.meituan.passport;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.dialogs.WarningDialog;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneErrorResumeHandler;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.yoda.YodaHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.exception.babel.BabelLogger;
import com.sankuai.android.share.common.SharePermissionDialog;
import com.sankuai.meituan.navigation.NavigationController;

/**
 *
 * 所有点击行为集中在这里
 *
 */
public final class ClickRouter2 implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick. Values 0 through 8 each have their own case, and every
     * other value takes the default branch.
     */
    public final int clickType;
    /**
     * Held as Object and cast only inside onClick, so a clickType paired with the wrong target
     * type throws ClassCastException when the click happens, not when the router is built.
     */
    public final Object target;

    public ClickRouter2(Object target, int clickType) {
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 7:
                final OuterMobileIndexFragment outerFragment = (OuterMobileIndexFragment) target;
                Object[] params3 = {view};
                ChangeQuickRedirect changeQuickRedirect3 = OuterMobileIndexFragment.changeQuickRedirect;
                // When isSupport is true, accessDispatch runs in place of the toggle and the
                // return skips it. The same check-then-return pattern guards cases 2, 3, 4, 5, 8
                // and default, each with its own target and id.
                if (PatchProxy.isSupport(params3, outerFragment, changeQuickRedirect3, 13453539)) {
                    PatchProxy.accessDispatch(params3, outerFragment, changeQuickRedirect3, 13453539);
                    return;
                }
                outerFragment.toggleView.toggle();
                return;
            case 0:
                AnalyticsHelper.reportClick(((LoginActivity.LoginAction)target).activity, "b_gjapgn91", "c_hvcwz3nv");
                // The analytics click, the login report and the event log are all sent before
                // finishLogin, which is the last step of this branch.
                LoginPageReporter.getInstance().reportLogin(((LoginActivity.LoginAction)target).activity, 2, "-999");
                BabelLogger.logEvent("关闭", "短信-语音验证码登录");
                ((LoginActivity.LoginAction)target).activity.finishLogin();
                return;
            case 1:
                // The controller is built from the activity's navigation field on every click, and
                // back() is called on it before the event is logged.
                NavigationController.forActivity(((LoginActivity.NavCallback)target).activity.navigation).back();
                BabelLogger.logEvent("返回", "输入验证码");
                return;
            case 2:
                final ConfirmDialog confirmDialog = (ConfirmDialog) target;
                Object[] params4 = {view};
                ChangeQuickRedirect changeQuickRedirect4 = ConfirmDialog.changeQuickRedirect;
                if (PatchProxy.isSupport(params4, confirmDialog, changeQuickRedirect4, 5512595)) {
                    PatchProxy.accessDispatch(params4, confirmDialog, changeQuickRedirect4, 5512595);
                    return;
                }
                // The two listeners are optional and independent. When both are set, clickListener
                // receives the view first and actionListener.onAction follows. When neither is
                // set, the click has no effect, and this branch does not dismiss the dialog
                // itself.
                if (confirmDialog.clickListener != null) {
                    confirmDialog.clickListener.onClick(view);
                }
                if (confirmDialog.actionListener != null) {
                    confirmDialog.actionListener.onAction();
                }
                return;
            case 4:
                final WarningDialog warningDialog = ((WarningDialog) this.target);
                Object[] params = {view};
                ChangeQuickRedirect changeQuickRedirect = WarningDialog.changeQuickRedirect;
                if (PatchProxy.isSupport(params, warningDialog, changeQuickRedirect, 767144)) {
                    PatchProxy.accessDispatch(params, warningDialog, changeQuickRedirect, 767144);
                    return;
                }
                if (warningDialog.okListener != null) {
                    warningDialog.okListener.onClick(view);
                }
                // dismiss runs whether or not an OK listener is set.
                warningDialog.dismiss();
                return;
            case 8:
                final YodaHandler.Callback yodaCallback = (YodaHandler.Callback) target;
                Object[] params5 = {view};
                ChangeQuickRedirect changeQuickRedirect5 = YodaHandler.Callback.changeQuickRedirect;
                if (PatchProxy.isSupport(params5, yodaCallback, changeQuickRedirect5, 11568624)) {
                    PatchProxy.accessDispatch(params5, yodaCallback, changeQuickRedirect5, 11568624);
                    return;
                }
                // Open the dialer with the service hotline
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550123"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity is read from activityRef at click time. If get() returns null or
                // the activity is finishing, the intent is dropped and nothing is dialled.
                FragmentActivity activity = yodaCallback.activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.startActivity(intent);
                }
                return;
            case 3:
                final LoginPasswordRetrieve loginPasswordRetrieve = (LoginPasswordRetrieve)target;
                Object[] params1 = {view};
                ChangeQuickRedirect changeQuickRedirect1 = LoginPasswordRetrieve.changeQuickRedirect;
                if (PatchProxy.isSupport(params1, loginPasswordRetrieve, changeQuickRedirect1, 14547628)) {
                    PatchProxy.accessDispatch(params1, loginPasswordRetrieve, changeQuickRedirect1, 14547628);
                    return;
                }
                // Dismissing the dialog is the whole built-in action here, and no listener is
                // notified.
                loginPasswordRetrieve.dismiss();
                return;
            case 5:
                final BindNewPhoneErrorResumeHandler resumeHandler = (BindNewPhoneErrorResumeHandler) target;
                Object[] params6 = {view};
                ChangeQuickRedirect changeQuickRedirect6 = BindNewPhoneErrorResumeHandler.changeQuickRedirect;
                if (PatchProxy.isSupport(params6, resumeHandler, changeQuickRedirect6, 15564099)) {
                    PatchProxy.accessDispatch(params6, resumeHandler, changeQuickRedirect6, 15564099);
                    return;
                }
                // Completes resultSubject without emitting a value first, which ends the stream
                // for anything observing it.
                resumeHandler.resultSubject.onCompleted();
                return;
            // Every value not listed lands here, including negatives and values above 8, so the
            // target must then be a SharePermissionDialog. Case 6 still matches exactly, even though it
            // comes after default.
            default:
                final SharePermissionDialog dialog = (SharePermissionDialog) target;
                Object[] params2 = {view};
                if (PatchProxy.isSupport(params2, dialog, SharePermissionDialog.changeQuickRedirect, 7107363)) {
                    PatchProxy.accessDispatch(params2, dialog, SharePermissionDialog.changeQuickRedirect, 7107363);
                    return;
                }
                // dismissAllowingStateLoss still dismisses after the host has saved its state. The
                // listener's close runs only afterwards, and only when a listener is set.
                dialog.dismissAllowingStateLoss();
                if (dialog.listener != null) {
                    dialog.listener.close();
                }
                return;
            case 6:
                DynamicAccountLoginFragment.Callback callback = (DynamicAccountLoginFragment.Callback)target;
                // The fragment's presenter is reset first, and then the click is reported against
                // that same fragment.
                callback.fragment.presenter.reset();
                AnalyticsHelper.reportClick(callback.fragment, "b_b3t1tsbz", "c_ph4yzc83");
                return;
        }
    }
}
