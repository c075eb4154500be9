/*
 * Handles a navigation click in one of two ways chosen by kind: kind 0 sends the activity behind a
 * CloseAndSwitchHandler to login with navType as its LoginNavigateType, and every other kind
 * treats the click as a back action in BindPhoneActivity. navType is stored as a plain Enum and
 * cast in each branch, so it must match the type that branch expects.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.bindphone.NavagateNode;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.utils.Utils;
import com.sankuai.kga.R;

public final class NavigateClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Enum navType;

    public NavigateClickListener(Object target, Enum navType, int kind) {
        this.kind = kind;
        this.target = target;
        this.navType = navType;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Utils.navigateToLogin(((LoginActivity.CloseAndSwitchHandler) target).activity, (LoginNavigateType) navType);
                return;
            default:
                {
                    BindPhoneActivity.BackHandler handler = (BindPhoneActivity.BackHandler) target;
                    NavagateNode node = (NavagateNode) navType;
                    // The action is logged before deciding whether to leave, so it is recorded
                    // whether or not the retain dialog is shown.
                    BindPhoneActivity.logAction(handler.activity, "\u8fd0\u8425\u5546\u7ed1\u5b9a");
                    BindPhoneActivity activity = handler.activity;
                    // Ask before leaving when the retain dialog is enabled
                    if (activity.retainDialogEnabled) {
                        activity.showRetainDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content),
                                Utils.getString(R.string.passport_bind_continue_login), node);
                    } else {
                        activity.onBackPressed();
                    }
                    return;
                }
        }
    }
}
