/*
 * Drives the SMS-code step of binding a phone number: it sends a verification SMS, runs a resend
 * countdown on the send button and submits the typed code to the bind service. initData builds the
 * send-SMS service and initViews wires the views, then either sends a fresh SMS or restores the
 * previous send's action and request code from static fields, so the two must run in that order. A
 * successful send stores the server's action and request code both in the shared requestParams and
 * in the statics. Verifying the six-digit code lazily builds the bind service and runs it with
 * those values plus the typed code, while the CountdownHelper calls back into updateCountdown and
 * resetSendButton.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.ServiceLocator;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.converter.SuccessCallback;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BaseRequestParams;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.service.BindPhoneService;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.CountdownHelper;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.TextButton;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.kga.R;

import java.util.HashMap;

public class DynamicBindPhoneFragment extends BaseBindPhoneFragment implements CountdownHelper.Callback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so the last request code outlives this fragment instance; initViews reuses it while
     * the countdown for the same key is still live, and an empty value forces a fresh send.
     */
    public static String smsRequestCode;

    /**
     * The action returned with the last successful send, restored into requestParams together with
     * smsRequestCode.
     */
    public static int smsAction = 0;

    static {
        PaladinReporter.reportId(8791687472535357907L);
        smsRequestCode = "";
    }

    public TextView phoneNumberView;
    public TextButton sendCodeButton;

    /**
     * Created once in initData; initViews and the send button both call execute on it, so it must
     * exist before the views are wired.
     */
    public NetWorkService<MobileParams, SmsResult> sendSmsService;

    //短信验证码回调
    public VerificationFrameView.OnVerifyListener verificationListener;

    /**
     * Success handler for sendSmsService, assigned in initData.
     */
    public SuccessCallback smsSuccessCallback;

    public DynamicBindPhoneFragment() {
        // If PatchProxy dispatches the constructor, it returns before either callback below is
        // created.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7704577)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7704577);
            return;
        }
        verificationListener = new VerificationFrameView.OnVerifyListener() {
            @Override
            public final void onVerify() {
                Utils.hideKeyboard(DynamicBindPhoneFragment.this);
                BaseBindPhoneFragment fragment = DynamicBindPhoneFragment.this;
                String param = fragment.codeInputView.getParam();
                Object[] args = {param};
                NetWorkService bindService;
                if (PatchProxy.isSupport(args, fragment, BaseBindPhoneFragment.changeQuickRedirect, 5109838)) {
                    bindService = (NetWorkService) PatchProxy.accessDispatch(args, fragment, BaseBindPhoneFragment.changeQuickRedirect, 5109838);
                } else {
                    // The bind service is set up once per fragment with mobile, ticket,
                    // confirmed=false and the three handlers, plus the bind source and login type
                    // when it is a BindPhoneService; later verifications reuse it.
                    if (fragment.bindPhoneService == null) {
                        fragment.bindPhoneService = ServiceLocator.getInstance().getService(NetWorkServiceType.TYPE_BIND_PHONE);
                        fragment.bindPhoneService.bindFragment(fragment);
                        fragment.requestParams.mobile = ClickActionFactory.create(new Mobile(fragment.phoneNumber, fragment.countryCode));
                        fragment.requestParams.addParam("ticket", ClickActionFactory.create(fragment.ticket));
                        fragment.requestParams.confirmed = ClickActionFactory.create(Boolean.FALSE);
                        fragment.bindPhoneService.setParams(fragment.requestParams);
                        fragment.bindPhoneService.setSuccessCallback(fragment.bindSuccessCallback);
                        fragment.bindPhoneService.setFailureCallback(fragment.bindFailureCallback);
                        fragment.bindPhoneService.setExtraHandler(fragment.bindExtraHandler);
                        NetWorkService<BaseRequestParams, User> service = fragment.bindPhoneService;
                        if (service instanceof BindPhoneService) {
                            ((BindPhoneService) service).bindSource = fragment.bindSource;
                            ((BindPhoneService) service).loginType = fragment.loginType;
                        }
                    }
                    // Only the verify code is refreshed on each attempt; the action and smsCode
                    // already in requestParams come from the last SMS send or restore.
                    fragment.requestParams.verifyCode = ClickActionFactory.create(param);
                    bindService = fragment.bindPhoneService;
                }
                bindService.execute();
            }
        };
        smsSuccessCallback = new SuccessCallback() {
            @Override
            public final void onSuccess(Object o) {
                SmsResult r = (SmsResult) o;
                // The hint shows the number as built by getFullPhoneNumber, and focus moves to the
                // code input so the user can type right away.
                phoneNumberView.setText(Utils.getFormattedString(getContext(), R.string.passport_sms_will_send_to_mobile, getFullPhoneNumber()));
                codeInputView.requestFocus();
                // The chained assignment stores the server action both in requestParams and in the
                // static, so a recreated fragment can restore it.
                smsAction = requestParams.action = r.action;
                requestParams.smsCode = ClickActionFactory.create(r.requestCode);
                smsRequestCode = r.requestCode;
                // The countdown is started here, once the send succeeds, rather than when the send
                // button is pressed.
                startCountdown();
                codeInputView.onCodeSent();
            }
        };
    }

    public static void resetSmsState() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13323466)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13323466);
            return;
        }
        // Clearing the shared state makes the next initViews send a fresh SMS instead of
        // restoring.
        smsAction = 0;
        smsRequestCode = "";
    }

    @Override
    public final void updateCountdown(int seconds) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(seconds)}, this, changeQuickRedirect, 5223672)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(seconds)}, this, changeQuickRedirect, 5223672);
            return;
        }

        // The helper may call back at any time, and isAdded limits view updates to a fragment that
        // is still attached.
        if (isAdded()) {
            // Values above 59 restore the send label and make the button clickable. Otherwise the
            // retry text is formatted with the remaining seconds: 42, for example, shows the
            // retry-delay string with 42, and the button stays unclickable.
            if (seconds > 59) {
                sendCodeButton.setText(R.string.passport_bindmobile_message_send);
                sendCodeButton.setClickable(true);
                sendCodeButton.setTextColor(ColorUtils.parseColor("", Color.BLACK));
            } else {
                final String message = String.format(Utils.getString(R.string.passport_bindmobile_retry_delay_certain_seconds), seconds);
                sendCodeButton.setText(message);
                sendCodeButton.setClickable(false);
                sendCodeButton.setTextColor(ColorUtils.parseColor("", Color.BLACK));
            }
        }
    }

    @Override
    public final void resetSendButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9520653)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9520653);
            return;
        }

        if (isAdded()) {
            sendCodeButton.setText(R.string.passport_bindmobile_message_send);
            sendCodeButton.setTextColor(ColorUtils.parseColor("", Color.BLACK));
            sendCodeButton.setClickable(true);
            // Stopping the countdown for this number's key keeps later ticks from overwriting the
            // restored label.
            countdownHelper.stop(cacheKey);
        }
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9694255)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9694255);
            return;
        }
        // Base setup runs first, and the send-SMS params below read phoneNumber, countryCode,
        // ticket and loginType.
        super.initData(savedInstanceState);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14371248)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14371248);
        } else if (sendSmsService == null) {
            sendSmsService = ServiceLocator.getInstance().getService(NetWorkServiceType.TYPE_BP_SEND_SMS_CODE);
            sendSmsService.bindFragment(this);
            MobileParams params = new MobileParams();
            params.mobile = ClickActionFactory.create(new Mobile(phoneNumber, countryCode));
            params.addParam("ticket", ClickActionFactory.create(ticket));
            params.addParam("loginType", ClickActionFactory.create(loginType));
            sendSmsService.setParams(params);
            sendSmsService.setSuccessCallback(smsSuccessCallback);
            // Send failures go to SmsErrorHandler, which is given this fragment.
            sendSmsService.setFailureCallback(new SmsErrorHandler(this));
        }
    }

    @Override
    public final void initViews(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 13494268)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 13494268);
            return;
        }

        sendCodeButton = view.findViewById(R.id.send_code_and_time_btn);
        sendCodeButton.setClickAction(new ClickAction() {
            @Override
            public final void onClick(View v) {
                // Each press reports a click with the login type and operator type, clears the
                // error tip, resets the label and sends again.
                LoginPageReporter reporter = LoginPageReporter.getInstance();
                Context context = getContext();
                String loginTypeName = BaseBindPhoneFragment.toLoginTypeName(loginType);
                Object[] args = {context, loginTypeName};
                if (PatchProxy.isSupport(args, reporter, LoginPageReporter.changeQuickRedirect, 15940135)) {
                    PatchProxy.accessDispatch(args, reporter, LoginPageReporter.changeQuickRedirect, 15940135);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("login_type", loginTypeName);
                    map.put("operator_type", reporter.getOperatorType());
                    AnalyticsHelper.reportClick(context, "", "", map);
                }
                errorTipsView.setText("");
                sendCodeButton.setText(R.string.passport_bindmobile_message_send);
                sendSmsService.execute();
            }
        });

        codeInputView = view.findViewById(R.id.input_dynamic_code);
        codeInputView.initReport(loginType, "");
        codeInputView.setVerifyListener(verificationListener);
        // Any non-empty input turns off the host activity's showDynamicRetain flag; emptying the
        // input leaves the flag unchanged.
        codeInputView.addTextWatcher(new PassportEditText.AfterTextChangedListener() {
            @Override
            public final void afterTextChanged(Editable editable) {
                final FragmentActivity activity = getActivity();
                if (activity instanceof BindPhoneActivity) {
                    if (!TextUtils.isEmpty(editable)) {
                        ((BindPhoneActivity) activity).showDynamicRetain = false;
                    }
                }
            }
        });
        // The input expects six-digit codes.
        codeInputView.setLength(6);

        errorTipsView = view.findViewById(R.id.passport_error_tips);
        phoneNumberView = view.findViewById(R.id.phone_number);
        // The countdown key joins a fixed prefix with the number, so phoneNumber "123" gives
        // "BIND_PHONE_123" and each number gets its own countdown.
        cacheKey = "BIND_PHONE_" + phoneNumber;
        countdownHelper = new CountdownHelper(phoneNumber, this);

        // A fresh SMS is sent when the stored countdown has expired or finished, or when no
        // request code is kept. The key and the statics are cleared first so stale values are not
        // reused.
        if (countdownHelper.hasExpired(cacheKey) || countdownHelper.hasFinished(cacheKey) || TextUtils.isEmpty(smsRequestCode)) {
            countdownHelper.clear(cacheKey);
            smsAction = 0;
            smsRequestCode = "";
            errorTipsView.setText("");
            sendSmsService.execute();
        } else {

            //沿用上次发送的验证码请求状态
            requestParams.action = smsAction;
            requestParams.smsCode = ClickActionFactory.create(smsRequestCode);
            startCountdown();
            phoneNumberView.setText(Utils.getFormattedString(getContext(), R.string.passport_sms_will_send_to_mobile, getFullPhoneNumber()));
            codeInputView.onCodeRestored();
        }

        if (!TextUtils.isEmpty(getFullPhoneNumber())) {
            reportViewShow(phoneNumberView, loginType, "");
        }
    }

    @Override
    public final void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 982017)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 982017);
            return;
        }

        super.onDestroy();
        // Releases the helper after base teardown; countdownHelper is only created in initViews,
        // so this relies on the views having been built.
        countdownHelper.release();
    }

    @Override
    public final void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14479807)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14479807);
            return;
        }

        super.onResume();
        LoginPageReporter.getInstance().reportPageView(BaseBindPhoneFragment.toLoginTypeName(loginType), "");
    }

    @Override
    public final void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8953985)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8953985);
            return;
        }
        super.onStop();
        Utils.hideKeyboard(this);
        // Once the user is logged in, the countdown for this number is stopped and its cached
        // state cleared.
        if (UserCenter.getInstance(ContextHolder.getContext()).isLogin()) {
            countdownHelper.stop(cacheKey);
            countdownHelper.clear(cacheKey);
        }
    }

    public final String getFullPhoneNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6562706)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6562706);
        }
        // NumberUtils.parseInt, given 86 as its second argument, picks the phone controller that
        // formats phoneNumber. The text itself uses the raw countryCode, so "86" yields " +86 "
        // followed by the formatted number.
        final int regionCode = NumberUtils.parseInt(countryCode, 86);
        return " +" + countryCode + " " + ServiceLocator.getInstance().getPhoneController(regionCode).format(phoneNumber);
    }

    public final void applyRequestCode(SmsRequestCode requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, 11480715)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, 11480715);
            return;
        }
        // A null argument leaves requestParams untouched. Unlike smsSuccessCallback, this method
        // does not update the static smsAction or smsRequestCode.
        if (requestParams != null && requestCode != null) {
            requestParams.action = requestCode.action;
            requestParams.smsCode = ClickActionFactory.create(requestCode.value);
        }
    }

    @Override
    public final int getLayoutId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10921504)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10921504);
        }
        return PaladinReporter.reportValue(R.layout.passport_fragment_dynamic_code_input_bindphone);
    }

    public final void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7513718)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7513718);
            return;
        }
        // Requires the countdownHelper and cacheKey set in initViews.
        countdownHelper.start(cacheKey);
    }
}
