/*
 * Offers to bind the device's own phone number through the carrier one-tap flow, or to switch to
 * binding another number. When the view is created, it reads the carrier code from the operator
 * plugin and fills the service and agreement texts for that carrier. It also wires the bind
 * button, the other-number link and the agreement box. The bind button goes ahead only when the
 * agreement box is ticked; otherwise it shows the privacy tips. Binding hands a
 * GetMobileTokenCallback, holding the fragment and a start time, to ActivityResultHelper.execute.
 * The static helpers take the fragment as a parameter to navigate, report results, forward errors
 * and show the other-number dialog.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.ResumeMovementMethod;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.exception.skyeyemonitor.module.ThirdLoginUnbindedMonitor;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.ArgumentsBuilder;
import com.meituan.passport.utils.CidUtils;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.PassportFlags;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.sankuai.kga.R;

import java.util.HashMap;

public class BindPhoneOperatorFragment extends BaseBindPhoneFragment {
    /**
     * Shown by showPrivacyTips and hidden once the box is ticked; after layout, its width is
     * matched to the terms container.
     */
    public View privacyTips;
    public View tipsView;
    public AppCompatCheckBox checkBox;
    public TextView serviceText;
    public TextView termText;
    /**
     * Carrier code "0", "1" or "2" read from the operator plugin each time the view is created;
     * any other value leaves the texts at their layout defaults.
     */
    public String operatorType;
    /** The OAuth type and source of the login that asks for the bind (from the arguments). */
    public String oauthType;
    public String source;
    /** The token of the OAuth login the bind continues. */
    public String token;
    /**
     * Kept whole so navigateToBindDynamic can copy every argument to the next page.
     */
    public Bundle fragmentArgs;
    /** Handler of a bind login that needs a new session (passed on to the bind service). */
    public Object sessionCallback;
    /**
     * Created only in init(); until then, clickListener finds it null and ignores clicks.
     */
    public OperatorCheckCallback checkCallback;
    /** Taps on the tips, term text and checkbox toggle the agreement box. */
    public final View.OnClickListener clickListener = v -> {
        if (checkCallback != null) {
            checkCallback.onViewClicked(v);
        }
    };

    /** Ticks or clears the agreement box; a ticked box hides the privacy tips. */
    public void setCheckBoxChecked(AppCompatCheckBox box, boolean checked) {
        // A missing box is ignored, so callers need not check for null.
        if (box == null) {
            return;
        }
        box.setChecked(checked);
        // Unticking leaves the tips as they are; only ticking hides them.
        if (checked && privacyTips != null) {
            privacyTips.setVisibility(View.GONE);
        }
    }

    /** The agreement links of the term text open the agreement pages of the operator. */
    public void bindMovementMethod(ResumeMovementMethod movementMethod, String operatorName) {
        movementMethod.setPageDataFunc(new com.meituan.passport.handler.resume.PageDataFunc(operatorName));
    }

    /** Reports the changes of the agreement box. */
    public void setupCheckBox(AppCompatCheckBox box, final String operatorName) {
        if (box == null) {
            return;
        }
        // Each change is logged with the carrier name and a tick or untick label, including
        // changes made through setCheckBoxChecked.
        box.setOnCheckedChangeListener((buttonView, isChecked) -> BabelLogger.logAgreementCheck(operatorName, "运营商绑定", isChecked ? "勾选协议" : "取消勾选协议", false));
    }

    /** Shows the privacy tips under the term text (the agreement box is not ticked yet). */
    public void showPrivacyTips(TextView term, View tips, String operatorType, String operatorName, Runnable onShown) {
        if (tips == null) {
            return;
        }
        tips.setVisibility(View.VISIBLE);
        // The exposure is logged on every call, even when the tips were already visible; onShown
        // runs after that.
        BabelLogger.logExpose(operatorName, "privacy_tips");
        if (onShown != null) {
            onShown.run();
        }
    }

    /**
     * Static, so it applies to every instance; when true, the box is ticked at the end of view
     * setup.
     */
    public static boolean autoCheckEnabled = false;

    static {
        PaladinReporter.reportId(-1662487337201369300L);
    }

    @Override
    public final int getLayoutId() {
        return PaladinReporter.reportValue(R.layout.passport_fragment_bindphone_operator);
    }

    @Override
    public final void onFragmentCreate(final Bundle savedInstanceState) {
        super.onFragmentCreate(savedInstanceState);
        // With no arguments, oauthType, source, token and currentPage stay null.
        fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            oauthType = fragmentArgs.getString("oauthType");
            source = fragmentArgs.getString("source");
            token = fragmentArgs.getString("token");
            currentPage = fragmentArgs.getString("currentPage");
        }
        final FragmentActivity activity = getActivity();
        if (activity instanceof BindPhoneActivity) {
            // The status is set only when the host is BindPhoneActivity.
            BindPhoneActivity.setBindPhoneStatus("一键绑定");
        }

    }

    @Override
    public final void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        serviceText = view.findViewById(R.id.passport_bind_phone_chinamobile_service);
        TextView phoneText = view.findViewById(R.id.user_phone_text);

        termText = view.findViewById(R.id.passport_bind_operator_tip_term_agree);
        checkBox = view.findViewById(R.id.passport_bind_operator_checkbox);
        privacyTips = view.findViewById(R.id.passport_bind_privacy_tips);
        operatorType = PluginRegistry.getInstance().getOperatorPlugin().getOperatorType();

        // Shows the number held by ActivityResultHelper, formatted by CidUtils.
        phoneText.setText(CidUtils.formatPhone(ActivityResultHelper.getPhone()));

        PassportButton bindBtn = view.findViewById(R.id.bind_phone_operator_btn);
        bindBtn.setClickAction(new ClickAction() {
            @Override
            public void onClick(View v) {
                BabelLogger.log(loginType, "运营商绑定", "本机号码一键绑定");
                CompoundButton checkBox = BindPhoneOperatorFragment.this.checkBox;
                // Only an unticked box blocks binding: that path shows the tips and reports a
                // click with 0, while binding reports 1. A missing box lets binding go ahead.
                if (checkBox != null && !checkBox.isChecked()) {
                    showPrivacyTips(termText, privacyTips, operatorType, getOperatorType(operatorType), null);
                    LoginPageReporter.getInstance().reportClick(getContext(), BaseBindPhoneFragment.getLoginKey(loginType), 0);
                } else {
                    bindCurrentPhone(BindPhoneOperatorFragment.this);
                }
            }
        });

        TextView bindOtherPhoneTextView = view.findViewById(R.id.other_bind_phone_type);
        bindOtherPhoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToBindDynamic(BindPhoneOperatorFragment.this);
                BabelLogger.log(loginType, "运营商绑定", "绑定其他手机号");
            }
        });

        // Only device type 1 gets a trailing arrow icon, and only while a context is attached.
        if (DeviceUtils.getDeviceType() == 1) {
            Context context = getContext();
            if (context != null) {
                Drawable arrowRightDrawable = ContextCompat.getDrawable(context,
                        PaladinReporter.reportValue(R.drawable.passport_recommend_other_login_ic));
                bindOtherPhoneTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowRightDrawable, null);
            }
        }

        //处理条款
        if (TextUtils.equals(operatorType, "0")) { //中国电信
            serviceText.setText(R.string.passport_china_telecom_login_tip);
            termText.setText(R.string.passport_bind_phone_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) { //中国移动
            serviceText.setText(R.string.passport_china_mobile_login_tip);
            termText.setText(R.string.passport_bind_phone_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) { //中国联通
            serviceText.setText(R.string.passport_unicom_login_tip);
            termText.setText(R.string.passport_bind_phone_china_unicom_term_agreed);
        }

        View serviceTermLayout = view.findViewById(R.id.passport_bind_operator_tips_container);
        // In the centered layout, a separate tips view receives the clicks; otherwise the terms
        // container does.
        tipsView = PassportConfig.isCenterLayout() ?
                view.findViewById(R.id.passport_bind_operator_center_tips) : serviceTermLayout;

        // Posted so the width is read after layout has measured the container; read earlier, it
        // would be 0.
        serviceTermLayout.post(new Runnable() {
            @Override
            public void run() {
                int containerWidth = serviceTermLayout.getWidth();
                ViewGroup.LayoutParams params = privacyTips.getLayoutParams();
                params.width = containerWidth;
                privacyTips.setLayoutParams(params);
            }
        });

        // clickListener reads checkCallback at click time, so setting it before init() is fine.
        tipsView.setOnClickListener(clickListener);
        termText.setOnClickListener(clickListener);
        checkBox.setOnClickListener(clickListener);
        init();

        // A movement method is needed for the link spans in the term text to respond to taps; its
        // page data is keyed by the carrier name.
        ResumeMovementMethod resumeMovementMethod = new ResumeMovementMethod();
        termText.setMovementMethod(resumeMovementMethod);
        bindMovementMethod(resumeMovementMethod, getOperatorType(operatorType));
        setupCheckBox(checkBox, getOperatorType(operatorType));
        SpannableHelper.setUnderlinedUrlSpans(termText);

        // This runs after setupCheckBox, so the automatic tick is logged like a user tick, and it
        // hides the privacy tips.
        if (autoCheckEnabled) {
            setCheckBoxChecked(checkBox, true);
        }

        trackView(phoneText, loginType, "运营商绑定");
    }

    private void init() {
        checkCallback = new OperatorCheckCallback(BindPhoneOperatorFragment.this);
    }

    /**
     * Copies the original arguments and adds loginType and currentPage. It then navigates to the
     * dynamic-code bind page and reports success for this page's login key.
     */
    public static void navigateToBindDynamic(BindPhoneOperatorFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        ArgumentsBuilder builder = new ArgumentsBuilder();
        builder.setArgs(fragment.fragmentArgs);
        Bundle args = builder.build();
        args.putString("loginType", fragment.loginType);
        args.putString("currentPage", fragment.currentPage);
        Utils.navigate(activity, NavagateNode.BindDynamic.navigationId(), args);
        LoginPageReporter.getInstance().reportSuccess(fragment.getContext(), BaseBindPhoneFragment.getLoginKey(fragment.loginType));
    }

    /**
     * Reports the click with 1 and clears bindMobile on a BindPhoneActivity host. It then passes
     * the fragment and the current time to GetMobileTokenCallback, which
     * ActivityResultHelper.execute runs.
     */
    public static void bindCurrentPhone(BindPhoneOperatorFragment fragment) { //绑定本机号码
        LoginPageReporter.getInstance().reportClick(fragment.getContext(), BaseBindPhoneFragment.getLoginKey(fragment.loginType), 1);
        final FragmentActivity activity = fragment.getActivity();
        if (activity instanceof BindPhoneActivity) {
            ((BindPhoneActivity) activity).bindMobile = false;
        }
        final Long startTime = System.currentTimeMillis();
        GetMobileTokenCallback getMobileTokenCallback = new GetMobileTokenCallback(fragment, startTime);
        ActivityResultHelper.execute(getMobileTokenCallback);
    }

    /**
     * Sends nothing at all when PassportFlags is enabled.
     */
    public static void reportBindResult(BindPhoneOperatorFragment fragment, boolean result, long startTime) {
        if (PassportFlags.isEnabled()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Elapsed time in milliseconds: a start of 1000 and a current time of 1850 give 850.
        params.put("time", System.currentTimeMillis() - startTime);
        params.put("result", result ? 1 : 0);
        params.put("operator_type", fragment.operatorType);

        // Both branches send the same event and page ids; only the status string differs,
        // alongside result 1 or 0.
        if (result) {
            params.put("status", Utils.getString(R.string.passport_return_success));
            AnalyticsHelper.sendEvent(fragment, "b_group_hgkr5eoe_mv", "c_lfb1eao8", params);
        } else {
            params.put("status", Utils.getString(R.string.passport_return_fail));
            AnalyticsHelper.sendEvent(fragment, "b_group_hgkr5eoe_mv", "c_lfb1eao8", params);
        }
    }

    public static void handleException(BindPhoneOperatorFragment fragment, final ApiException ex) {
        // Every ApiException passed here is forwarded to the unbound third-party login monitor.
        ThirdLoginUnbindedMonitor.reportOther(ex);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reported on every resume, so returning to the page counts as another view.
        LoginPageReporter.getInstance().reportPageView(BaseBindPhoneFragment.getLoginKey(loginType), "c_group_aug4qpbz");
    }

    public static void showBindOtherPhoneDialog(BindPhoneOperatorFragment fragment, final FragmentActivity activty, final String content) {
        // With no activity or empty content, nothing is shown or reported.
        if (activty == null || TextUtils.isEmpty(content)) {
            return;
        }
        final int layoutId = PaladinReporter.reportValue(R.layout.passport_fragment_privacy_agreement_dialog);
        String cancel = Utils.getString(R.string.passport_reopen_cancel);
        String confirm = Utils.getString(R.string.passport_bind_phone_error_dialog_agree_btn);
        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.ConfirmDialogBuilder.newBuilder();
        builder.message = content;
        builder.confirmText = confirm;
        builder.cancelText = cancel;
        // Each listener receives the fragment and the button text it belongs to.
        builder.confirmListener = new OperatorConfirmClickListener(fragment, confirm);
        builder.cancelListener = new OperatorClickListener(fragment, cancel);
        builder.type = 2;
        builder.layoutId = layoutId;
        builder.cancelable = true;
        final ConfirmDialog confirmDialog = builder.build();
        confirmDialog.setDialogCancelable(false);
        // The tag lets the fragment manager find this dialog; the show is then reported for this
        // page's login key.
        confirmDialog.showDialog(activty.getSupportFragmentManager(), "bindOtherPhoneDialog");
        LoginPageReporter.getInstance().reportShow(fragment.getContext(), BaseBindPhoneFragment.getLoginKey(fragment.loginType));
    }

    /**
     * Maps carrier codes to the names used in logs and agreement pages: "1" gives "china_mobile",
     * null gives "-999" and an unknown code gives an empty string.
     */
    public final String getOperatorType(String operator) {
        if (operator == null) {
            return "-999";
        }
        switch (operator) {
            case "0":
                return "china_tele";
            case "1":
                return "china_mobile";
            case "2":
                return "china_unicom";
            default:
                return "";
        }
    }

}
