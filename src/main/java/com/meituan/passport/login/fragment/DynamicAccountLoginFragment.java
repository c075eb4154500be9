package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.login.fragment.presenter.LoginView;
import com.meituan.passport.login.fragment.presenter.SmsCodePresenter;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.utils.FragmentConfig;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;
import com.sankuai.meituan.navigation.NavigationController;

/**
 * SMS login page: the phone number is typed, the SMS code is requested (SmsCodePresenter) and the
 * code page opens with the request code.
 */
public class DynamicAccountLoginFragment extends BasePassportFragment implements LoginView<SmsRequestCode> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Click target of the "reset" action of this page. */
    public static class Callback {
        public final DynamicAccountLoginFragment fragment;

        public Callback(DynamicAccountLoginFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Told when a login of this page finished. */
    public interface LoginSuccessListener {
        void onLoginSuccess(int type, FragmentActivity activity, boolean finish);
    }

    public Mobile mobile = new Mobile("", "86");
    public SmsCodePresenter presenter;
    public PassportEditText mobileInput;
    public PassportButton loginButton;
    public TextView errorText;
    public CheckBox privacyCheckBox;
    public boolean needPrivacyCheck = true;
    /** The login mode of the page (32: the login also binds the OAuth account). */
    public int loginMode;
    /** The user name the page logs in for (OAuth bind), may be null. */
    public String username;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_mobile_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new SmsCodePresenter(this, this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        mobileInput = (PassportEditText) view.findViewById(R.id.passport_mobile_input);
        loginButton = (PassportButton) view.findViewById(R.id.passport_login_button);
        errorText = (TextView) view.findViewById(R.id.passport_error_tips);
        privacyCheckBox = (CheckBox) view.findViewById(R.id.passport_privacy_checkbox);
        mobileInput.addTextWatcher(new com.meituan.passport.cyberidentity.service.LoginCallFunc(this, 0));
        loginButton.setClickAction(createClickAction());
        View otherLogin = view.findViewById(R.id.passport_other_login);
        if (otherLogin != null) {
            // The other-login entry: the sheet of the third-party and the app's own OAuth logins.
            otherLogin.setOnClickListener(v -> new com.meituan.passport.dialogs.OtherLoginDialogFragment()
                    .show(getChildFragmentManager(), "other_login"));
        }
        updateInputState(0, 0);
    }

    /** What the login button runs: this page requests the code directly. */
    protected com.meituan.passport.clickaction.ClickAction createClickAction() {
        return new com.meituan.passport.clickaction.ClickAction() {
            @Override
            public void onClick(View view) {
                performLogin();
            }
        };
    }

    /** The typed number is read into mobile; the button is enabled for a full number. */
    public void updateInputState(int start, int count) {
        if (mobileInput == null) {
            return;
        }
        mobile.number = mobileInput.getText() == null ? "" : mobileInput.getText().toString().replace(" ", "");
        loginButton.setEnabled(mobile.number.length() >= 11 || !"86".equals(mobile.countryCode) && mobile.number.length() > 0);
    }

    public void showPrivacyAgreementTip() {
        if (errorText != null) {
            errorText.setText(R.string.passport_privacy_tips);
        }
    }

    /** Requests the SMS code for the typed number. */
    public void performLogin() {
        requestCode(false);
    }

    /** The voice-code dialog was confirmed. */
    public void sendVoiceCode() {
        requestVoiceCode();
    }

    /** Requests the code for the typed number as a voice call. */
    public void requestVoiceCode() {
        requestCode(true);
    }

    private void requestCode(boolean voice) {
        updateInputState(0, 0);
        if (TextUtils.isEmpty(mobile.number)) {
            return;
        }
        MobileParams params = new MobileParams();
        params.mobile = ClickActionFactory.create(new Mobile(mobile.number, mobile.countryCode));
        params.voice = voice;
        presenter.setParams(params);
        presenter.execute();
    }

    @Override
    public void onSuccess(SmsRequestCode result) {
        FragmentConfig config = new FragmentConfig();
        config.setPhoneNumber(mobile.number);
        config.setCountryCode(mobile.countryCode);
        if (result != null) {
            config.setAction(result.action);
            config.setRequestCodeValue(result.value);
            config.setCodeTypeFlag(result.type == 1);
        }
        if (getActivity() != null) {
            NavigationController.from(getActivity()).navigate(LoginNavigateType.DynamicVerify.navigationId(), config.build());
        }
    }

    @Override
    public void onError(@NonNull ApiException error) {
        if (errorText != null) {
            errorText.setText(error.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
