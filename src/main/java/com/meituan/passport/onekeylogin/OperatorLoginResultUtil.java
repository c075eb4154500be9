/*
 * Static helpers used after a one-key operator login fails. showLoginFailDialog filters the error,
 * records analytics and shows a CommonDialog whose buttons call retryLogin or jumpToLogin.
 * jumpToLogin leaves recommend mode and opens a regular login page, chosen by UI mode and the last
 * recorded login type. It passes the stored openId and unionId to that page in a FragmentConfig
 * bundle. Every method first asks PatchProxy whether a patch replaces it.
 */
package com.meituan.passport.onekeylogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.PassportErrorCodes;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.login.ElderLoginNavigateType;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.fragment.presenter.VerifyCodePresenter;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.FragmentConfig;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.HashMap;

public final class OperatorLoginResultUtil {
    /**
     * Shared by every PatchProxy check in this class; each check pairs it with its own method
     * number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is loaded.
        PaladinReporter.reportId(7912409468870889399L);
    }

    /**
     * 跳转到正常的登录页面
     */
    public static void jumpToLogin(FragmentActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10695201)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10695201);
            return;
        }
        // The recorded openId and unionId are copied into the bundle so the login page receives
        // them.
        String openId = LoginRecord.getInstance(activity).getOpenId();
        String unionId = LoginRecord.getInstance(activity).getUnionId();
        FragmentConfig config = new FragmentConfig();
        config.setOpenId(openId);
        config.setUnionId(unionId);
        Bundle bundle = config.toBundle();
        Object[] objArr2 = {activity, bundle};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // A second patch check covers the navigation step as its own unit, taking the prepared
        // bundle; when it is patched, the recommend-mode change below does not run here.
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, 3791672)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, 3791672);
            return;
        }
        RecommendHelper.getInstance().setRecommendMode(false);
        // UI mode 1 always opens the elder DynamicAccount page, whatever the last login type was.
        // Otherwise a last login of type ACCOUNT opens AccountPassword, and any other type opens
        // DynamicAccount.
        if (DeviceUtils.getLoginUiMode() == 1) {
            Utils.navigate(activity, ElderLoginNavigateType.DynamicAccount.navigationId(), bundle);
        } else if (LoginRecord.getInstance(activity).getLoginType() == LoginRecord.LoginType.ACCOUNT) {
            Utils.navigate(activity, LoginNavigateType.AccountPassword.navigationId(), bundle);
        } else {
            Utils.navigate(activity, LoginNavigateType.DynamicAccount.navigationId(), bundle);
        }
    }

    /**
     * 提示用户登录失败，默认是其他方式登录
     */
    public static void showLoginFailDialog(String errorMessage, int code, Fragment fragment, final VerifyCodePresenter presenter) {
        Object[] objArr = {errorMessage, new Integer(code), fragment, presenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10195072)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10195072);
            return;
        } else if (fragment == null || presenter == null || PassportErrorCodes.isInterceptedCode(code) || PassportErrorCodes.isInterceptedError(code, errorMessage)) {
            return;
        } else {
            LogUtils.log("OperatorLoginResultUtil.loginFailed", "message = " + errorMessage, "code = " + code);
            // Requires a registered operator plugin; its type is attached to every module event
            // below.
            final String operatorType = PluginRegistry.getInstance().getOperatorPlugin().getOperatorType();
            String message = fragment.getString(R.string.passport_operator_login_dialog_text);
            // An empty message falls back to the resource text, so the contains checks below test
            // that text.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = message;
            }
            AnalyticsHelper.trackView(fragment, "b_w6b4hfry", "c_gdkxlx2v");
            final HashMap hashMap = new HashMap();
            hashMap.put("operator_type", operatorType);
            // Code 101222 gets a retry dialog: the positive button reruns the presenter through
            // retryLogin, and the negative button opens the regular login page and records a
            // click.
            if (code == 101222) {
                AnalyticsHelper.trackModuleView(fragment, "b_group_flmcqxgq_mv", "c_lfb1eao8", hashMap);
                // A message containing operator_login_identify suppresses the dialog, but the
                // module view above has already been recorded.
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("operator_login_identify")) {
                    return;
                }
                final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder();
                builder.setMessage(errorMessage).setPositiveText("重试").setNegativeText("其他方式登录").setPositiveListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        OperatorLoginResultUtil.retryLogin(presenter);

                    }
                }).setNegativeListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        OperatorLoginResultUtil.jumpToLogin(fragment.getActivity());
                        AnalyticsHelper.trackModuleClick(fragment, "b_group_flmcqxgq_mc", "c_lfb1eao8", hashMap);
                    }
                });
                // Shown through the fragment's child fragment manager under the tag "fail".
                builder.build().show(fragment.getChildFragmentManager(), "fail");
            } else {
                // Codes 101190 and 101157 get no dialog and no module view, only the trackView
                // above.
                if (code != 101190 && code != 101157) {
                    if (code == 101223) {
                        AnalyticsHelper.trackModuleView(fragment, "b_group_vs2vv1bs_mv", "c_lfb1eao8", hashMap);
                    } else {
                        AnalyticsHelper.trackModuleView(fragment, "b_group_tim1nc6z_mv", "c_lfb1eao8", hashMap);
                    }
                    if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("operator_login_identify")) {
                        return;
                    }
                    String alertMessage = message;
                    // Only these three codes show the caller's message. For example, code 101116
                    // displays errorMessage, while any code without a branch of its own displays
                    // the resource text.
                    if (code == 101144 || code == 101116 || code == 101223) {
                        alertMessage = errorMessage;
                    }
                    CommonDialog.CommonDialogBuilder builder2 = new CommonDialog.CommonDialogBuilder();
                    // Only the positive button gets a listener here; the cancel button has none
                    // set.
                    builder2.setMessage(alertMessage).setPositiveText("其他方式登录").setNegativeText("取消").setPositiveListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            OperatorLoginResultUtil.jumpToLogin(fragment.getActivity());
                            // The click event id mirrors the view id chosen above, so 101223 is
                            // counted separately from the other codes.
                            if (code == 101223) {
                                AnalyticsHelper.trackModuleClick(fragment, "b_group_vs2vv1bs_mc", "c_lfb1eao8", hashMap);
                            } else {
                                AnalyticsHelper.trackModuleClick(fragment, "b_group_tim1nc6z_mc", "c_lfb1eao8", hashMap);
                            }

                        }
                    });
                    builder2.build().show(fragment.getChildFragmentManager(), "fail");
                }
            }
        }
    }

    /**
     * 重试一键登录
     */
    public static void retryLogin(VerifyCodePresenter presenter) {
        Object[] objArr = {presenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15195260)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15195260);
        } else {
            // Reruns the presenter's login. presenter must be non-null; showLoginFailDialog checks
            // this before it wires the retry button.
            presenter.execute();
        }
    }
}
