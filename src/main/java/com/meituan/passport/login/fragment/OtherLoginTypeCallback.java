/*
 * Handles the server's answer about other login methods for the number in a
 * DynamicAccountLoginFragment. A successful response with a non-empty type list is serialised to
 * JSON. The mobile number and help link are then stored as shared values, and a web page is opened
 * with the types as its loginTypes parameter. The callback also keeps the ticket in
 * OtherLoginTypeHolder and sends a success metric. Any other response shows an account-help
 * dialog, using the server message or a tip built from the formatted phone number, and reports a
 * no-type failure. API errors show a toast and report a failure event chosen by error class.
 */
package com.meituan.passport.login.fragment;

import com.sankuai.common.utils.CollectionUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.Gson;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.ClickHandler;
import com.meituan.passport.PassportActionListener;
import com.meituan.passport.PassportClickListener;
import com.meituan.passport.ServiceLocator;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.OtherLoginTypeReport;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.otherlogintype.OtherLoginTypeHolder;
import com.meituan.passport.pojo.response.OtherLoginTypeResult;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.HelpUrlProvider;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.kga.R;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.ArrayList;
import java.util.HashMap;

public final class OtherLoginTypeCallback extends PassportBaseCallback<OtherLoginTypeResult> {
    /**
     * Supplies context, mobile number and dialog host; both response paths read mobile without a
     * null check, so it must be set when the response arrives.
     */
    public final DynamicAccountLoginFragment fragment;

    @Override
    public final void onResponse(Call<OtherLoginTypeResult> call, Response<OtherLoginTypeResult> response) {
        // str carries the server message into the fallback dialog and stays null when the response
        // failed or had no body.
        String str = null;
        if (response != null && response.isSuccessful() && response.body() != null) {
            OtherLoginTypeResult otherLoginTypeResult = response.body();
            // Only an ArrayList passes; a null types field or another list type goes to the
            // fallback, as does an empty list.
            if (otherLoginTypeResult.types instanceof ArrayList) {
                ArrayList arrayList = (ArrayList) otherLoginTypeResult.types;
                if (arrayList.size() > 0) {
                    String loginTypesJson;
                    // A serialisation error becomes an empty string, which the isEmpty check below
                    // sends to the fallback just like an empty list.
                    try {
                        loginTypesJson = new Gson().toJson(arrayList);
                    } catch (Exception e) {
                        loginTypesJson = "";
                    }
                    if (!TextUtils.isEmpty(loginTypesJson)) {
                        // The JSON text becomes the only parameter of the page URL built below.
                        HashMap params = CollectionUtils.mapOf("loginTypes", loginTypesJson);
                        Context context = this.fragment.getContext();
                        // The raw number is stored here, not the formatted display number that the
                        // fallback dialog uses.
                        StorageUtil.putSharedValue(context, "Channel.Account.LoginMobile", this.fragment.mobile.number, 0);
                        StorageUtil.putSharedValue(context, "Channel.Account.HelpURL", HelpUrlProvider.getInstance().getHelpUrl(this.fragment.getActivity()), 0);
                        DynamicAccountLoginFragment dynamicAccountLoginFragment = this.fragment;
                        Object[] openArgs = {context, "https://passport.example/user/other-login", params, dynamicAccountLoginFragment};
                        ChangeQuickRedirect utilsRedirect = Utils.changeQuickRedirect;
                        // Robust hot-patch hook
                        if (PatchProxy.isSupport(openArgs, null, utilsRedirect, 11522064)) {
                            PatchProxy.accessDispatch(openArgs, null, utilsRedirect, 11522064);
                        } else {
                            // The URL is built from the context and the loginTypes map, and the
                            // fragment is the host that opens it.
                            Utils.openUrl(dynamicAccountLoginFragment, Utils.buildUrl(context, "https://passport.example/user/other-login", params), true);
                        }
                        // The ticket goes into the shared OtherLoginTypeHolder instance, replacing
                        // any earlier value, and is set only after the page is opened.
                        OtherLoginTypeHolder.getInstance().ticket = otherLoginTypeResult.ticket;
                        Object[] successArgs = new Object[0];
                        ChangeQuickRedirect successRedirect = OtherLoginTypeReport.changeQuickRedirect;
                        if (PatchProxy.isSupport(successArgs, null, successRedirect, 15820551)) {
                            PatchProxy.accessDispatch(successArgs, null, successRedirect, 15820551);
                        } else {
                            SkyeyeFacade.reportMetric(OtherLoginTypeReport.getModuleName(), OtherLoginTypeReport.getBizName(),
                                    "get_other_login_type_success", null);
                        }
                        // Success is the only path that returns early, which skips both the
                        // fallback dialog and the no-type failure report.
                        return;
                    }
                }
            }
            // Reached when the body exists but the list is missing, empty or not serialisable; a
            // message that is not a String counts as absent.
            str = otherLoginTypeResult.message instanceof String ? (String) otherLoginTypeResult.message : null;
        }
        // A failed or null response also lands here with str still null, so every response that
        // does not open the page reaches this dialog code.
        DynamicAccountLoginFragment dynamicAccountLoginFragment = this.fragment;
        Object[] args = {str};
        ChangeQuickRedirect changeQuickRedirect = DynamicAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, dynamicAccountLoginFragment, changeQuickRedirect, 15275943)) {
            PatchProxy.accessDispatch(args, dynamicAccountLoginFragment, changeQuickRedirect, 15275943);
        } else {
            // Without a server message, the tip is built from the phone number formatted for its
            // country.
            if (TextUtils.isEmpty(str)) {
                Context context = dynamicAccountLoginFragment.getContext();
                Object[] formatArgs = new Object[1];
                Object[] numberArgs = new Object[0];
                ChangeQuickRedirect numberRedirect = DynamicAccountLoginFragment.changeQuickRedirect;
                String displayNumber;
                if (PatchProxy.isSupport(numberArgs, dynamicAccountLoginFragment, numberRedirect, 13422022)) {
                    displayNumber = (String) PatchProxy.accessDispatch(numberArgs, dynamicAccountLoginFragment, numberRedirect, 13422022);
                } else {
                    // The phone controller is picked by the parsed country code, with 86 given to
                    // parseInt as its fallback value.
                    int countryCode = NumberUtils.parseInt(dynamicAccountLoginFragment.mobile.countryCode, 86);
                    displayNumber = ServiceLocator.getInstance().getPhoneController(countryCode).format(dynamicAccountLoginFragment.mobile.number);
                }
                formatArgs[0] = displayNumber;
                // The formatted number fills the single placeholder of the tip string.
                str = Utils.getFormattedText(context, R.string.passport_account_cannot_login_solution_tips, formatArgs).toString();
            }
            ConfirmDialog.Builder builder = ConfirmDialog.Builder.newBuilder();
            builder.title = dynamicAccountLoginFragment.getString(R.string.passport_account_cannot_login);
            builder.message = str;
            builder.rightButtonText = dynamicAccountLoginFragment.getString(R.string.passport_login_with_other_account_or_register);
            // Each listener gets the fragment plus an action code: 4 for both buttons and 5 for
            // the close action.
            builder.rightButtonListener = new PassportClickListener(dynamicAccountLoginFragment, 4);
            builder.leftButtonText = dynamicAccountLoginFragment.getString(R.string.passport_call_kf);
            builder.leftButtonListener = new PassportActionListener(dynamicAccountLoginFragment, 4);
            builder.closeListener = new ClickHandler(dynamicAccountLoginFragment, 5);
            builder.styleType = 4;
            // The layout id passes through PaladinReporter.reportValue, and its return value is
            // used as the dialog layout.
            builder.layoutId = PaladinReporter.reportValue(R.layout.passport_fragment_privacy_agreement_dialog);
            // Shown in the fragment's child fragment manager under the tag accountHelpDialog, so
            // the dialog belongs to this fragment.
            builder.build().showDialog(dynamicAccountLoginFragment.getChildFragmentManager(), "accountHelpDialog");
            AnalyticsHelper.reportView(dynamicAccountLoginFragment, "b_group_oglhyn88_mv", "c_ph4yzc83");
        }
        // The no-type failure is reported for every response that reaches the fallback, including
        // unsuccessful and null responses.
        Object[] noTypeArgs = new Object[0];
        ChangeQuickRedirect noTypeRedirect = OtherLoginTypeReport.changeQuickRedirect;
        if (PatchProxy.isSupport(noTypeArgs, null, noTypeRedirect, 560297)) {
            PatchProxy.accessDispatch(noTypeArgs, null, noTypeRedirect, 560297);
        } else {
            MonitorReporter.reportFailure(OtherLoginTypeReport.getModuleName(), OtherLoginTypeReport.getBizName(),
                    "get_other_login_type_no_type", "\u65e0\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f", null);
        }
    }

    @Override
    public final void handleApiException(Call<OtherLoginTypeResult> call, @NonNull ApiException apiException) {
        // The toast is shown outside the patch hook, so it appears whether or not the reporting
        // below is replaced.
        ToastUtils.showToast(this.fragment, this.fragment.getActivity(), apiException.getMessage());
        Object[] args = {apiException};
        ChangeQuickRedirect changeQuickRedirect = OtherLoginTypeReport.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5643009)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5643009);
        } else {
            // The report map carries the error code, message and type.
            HashMap map = new HashMap<>();
            map.put("code", apiException.code); map.put("message", apiException.getMessage());
            map.put("type", apiException.type);
            // The order decides ties: an account-abnormal code wins over a risk denial, and
            // anything else is a generic failure, so an exception that matches both checks is
            // reported as account_abnormal.
            String event = ExceptionClassifier.isAccountAbnormal(apiException.code) ? "get_other_login_type_account_abnormal"
                    : ExceptionClassifier.isRiskDeny(apiException) ? "get_other_login_type_risk_deny"
                    : "get_other_login_type_failed";
            MonitorReporter.reportFailure(OtherLoginTypeReport.getModuleName(), OtherLoginTypeReport.getBizName(), event,
                    "\u83b7\u53d6\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f\u5931\u8d25", map);
        }
    }

    /**
     * OtherLoginTypeClickListener creates a new callback for each request it sends.
     */
    public OtherLoginTypeCallback(DynamicAccountLoginFragment dynamicAccountLoginFragment) {
        this.fragment = dynamicAccountLoginFragment;
    }
}
