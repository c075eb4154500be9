package com.meituan.passport;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.successcallback.AbstractSuccessCallback;
import com.meituan.passport.utils.DynamicCodeTask;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.TextButton;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

/**
 * The SMS code page of the phone login (LoginNavigateType.DynamicVerify, arguments of
 * FragmentConfig): the complete code typed into the code input logs in (TYPE_DYNAMIC_LOGIN) with
 * the request code it was sent under. The send-code button (actionView) sends the code again
 * (TYPE_SEND_SMS_CODE); it is enabled while the network is up, no mask covers the page and no
 * code countdown (task) runs.
 */
public class DynamicLoginFragment extends BasePassportFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean maskFlag;
    public boolean networkFlag = true;
    public ClickParamProvider<Mobile> mobileProvider;
    public DynamicCodeTask task;
    /** The code action of the page: its button and the code parameter (reset on a new send). */
    public CodeAction actionView = new CodeAction();
    public String requestCode;
    public int action;
    /** The recommend login asks the code login to confirm the account (argument loginAuthConfirm). */
    public boolean loginAuthConfirm;
    public PassportEditText mobileView;
    public VerificationFrameView codeInput;
    public TextView errorText;

    public static class CodeAction {
        public TextButton button;
        public ClickActionFactory<String> clickAction = ClickActionFactory.create("");
    }

    /** Shows a failed request of the page in its error line (the error is handled). */
    public final DynamicLoginTarget errorTarget = new DynamicLoginTarget() {
        @Override
        public boolean handleError(ApiException error, boolean fromRequest) {
            if (errorText != null && error != null) {
                errorText.setText(error.getMessage());
            }
            return false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_dynamic_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final Mobile mobile = new Mobile(args.getString("phoneNumber", ""), args.getString("countryCode", "86"));
        mobileProvider = () -> mobile;
        requestCode = args.getString("requestCode");
        action = args.getInt("action");
        loginAuthConfirm = args.getBoolean("loginAuthConfirm");
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        mobileView = (PassportEditText) view.findViewById(R.id.passport_mobile_input);
        mobileView.setText(mobileProvider.getParam().number);
        errorText = (TextView) view.findViewById(R.id.passport_error_tips);
        codeInput = (VerificationFrameView) view.findViewById(R.id.input_dynamic_code);
        codeInput.setVerifyListener(this::login);
        View button = view.findViewById(R.id.send_code_and_time_btn);
        if (button instanceof TextButton) {
            actionView.button = (TextButton) button;
            actionView.button.setClickAction(v -> sendCode(v));
        }
        // The previous page has just sent the code: the countdown runs from here.
        startCountdown(view);
    }

    /** Starts the countdown of the send-code button (LoginClickHandler kind 0 sets it up). */
    private void startCountdown(View view) {
        new LoginClickHandler(this, mobileView, 0).onClick(view);
        task.start();
    }

    /** Sends the code again and restarts the countdown. */
    public void sendCode(View view) {
        errorText.setText("");
        startCountdown(view);
        NetWorkService<MobileParams, SmsResult> service = ServiceLocator.getInstance().getService(NetWorkServiceType.TYPE_SEND_SMS_CODE);
        service.setRequest(codeParams());
        service.setFragment(this);
        service.setSuccessCallback(result -> {
            SmsResult sms = (SmsResult) result;
            if (sms != null) {
                requestCode = sms.requestCode;
                action = sms.action;
            }
            codeInput.onCodeSent();
        });
        service.setErrorCallback(errorTarget);
        service.execute();
    }

    /** Logs in with the typed code. */
    public void login() {
        actionView.clickAction = ClickActionFactory.create(codeInput.getParam());
        MobileParams params = codeParams();
        params.addParam("smsCode", actionView.clickAction);
        if (loginAuthConfirm) {
            params.addParam("loginAuthConfirm", ClickActionFactory.create(Boolean.TRUE));
        }
        NetWorkService<MobileParams, Object> service = ServiceLocator.getInstance().getService(NetWorkServiceType.TYPE_DYNAMIC_LOGIN);
        service.setRequest(params);
        service.setFragment(this);
        service.setSuccessCallback(new AbstractSuccessCallback(this));
        service.setErrorCallback(errorTarget);
        service.execute();
    }

    private MobileParams codeParams() {
        MobileParams params = new MobileParams();
        params.mobile = ClickActionFactory.create(mobileProvider.getParam());
        params.addParam("requestCode", ClickActionFactory.create(requestCode));
        params.addParam("action", ClickActionFactory.create(String.valueOf(action)));
        return params;
    }

    /** Refreshes the send-code button from the flags and the countdown. */
    public void updateViewState() {
        TextButton button = actionView == null ? null : actionView.button;
        if (button == null) {
            return;
        }
        boolean counting = task != null && task.count > 0;
        button.setEnabled(networkFlag && !maskFlag && !counting);
        button.setClickable(button.isEnabled());
        button.setText(counting ? task.count + "s" : getString(R.string.passport_bindmobile_message_send));
    }

    @Override
    public void onDestroyView() {
        if (task != null) {
            task.cancel();
        }
        super.onDestroyView();
    }
}
