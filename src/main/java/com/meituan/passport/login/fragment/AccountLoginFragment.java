/*
 * Account-and-password login page: initViews looks up the views and routes the login button
 * through PrivacyCheckedLoginClickListener, which calls performLogin only when the privacy box is
 * ticked. performLogin then hands the typed account and password to the presenter made in
 * initData. Results come back through the LoginView methods, which only touch the error tip line,
 * clearing it on success and showing the error's message on failure.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.login.fragment.presenter.AccountLoginPresenter;
import com.meituan.passport.login.fragment.presenter.LoginView;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.PwdInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

/** Account and password login page (AccountLoginPresenter, password login request). */
public class AccountLoginFragment extends BasePassportFragment implements LoginView<User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PwdInputView accountInput;
    public PassportEditText passwordInput;
    public PassportButton loginButton;
    public TextView errorText;
    public CheckBox privacyCheckBox;
    public AccountLoginPresenter presenter;
    /** The mobile input of the page when it shows one (the password retrieve reads its number). */
    public com.meituan.passport.view.PassportMobileInputViewV2 mobileInputView;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_account_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AccountLoginPresenter(this, this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        accountInput = (PwdInputView) view.findViewById(R.id.passport_account_input);
        passwordInput = (PassportEditText) view.findViewById(R.id.passport_password_input);
        loginButton = (PassportButton) view.findViewById(R.id.passport_login_button);
        errorText = (TextView) view.findViewById(R.id.passport_error_tips);
        privacyCheckBox = (CheckBox) view.findViewById(R.id.passport_privacy_checkbox);
        // The listener reads privacyCheckBox without a null check, so that box must be found
        // before the first click.
        loginButton.setClickAction(new PrivacyCheckedLoginClickListener(this));
    }

    /** The password retrieve dialog was closed: the password input takes the focus again. */
    public void onPasswordRetrieveCancel() {
        // Views are null until initViews has run, so the focus request is skipped then.
        if (passwordInput != null) {
            passwordInput.requestFocus();
        }
    }

    public void setErrorTip(String tip) {
        if (errorText != null) {
            errorText.setText(tip);
        }
    }

    public void showPrivacyAgreementTip() {
        setErrorTip(getString(R.string.passport_privacy_tips));
    }

    public void startLogin() {
        // No privacy check here: that check lives only in the click listener, so a caller of
        // startLogin logs in even with the box unticked.
        performLogin();
    }

    /** Logs in with the typed account and password. */
    public void performLogin() {
        String account = accountInput == null ? "" : accountInput.getEditText();
        // Input is not trimmed: an account made only of spaces is not empty and is sent as typed.
        String password = passwordInput == null || passwordInput.getText() == null ? "" : passwordInput.getText().toString();
        // An empty field ends the click silently, with no tip and no request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        AccountLoginParams params = new AccountLoginParams();
        params.account = ClickActionFactory.create(account);
        params.password = ClickActionFactory.create(password);
        // performLogin uses the presenter without a null check, so initData must have run before
        // any login.
        presenter.setParams(params);
        presenter.execute();
    }

    @Override
    public void onSuccess(User result) {
        // Clears a tip left by an earlier failed try.
        setErrorTip("");
    }

    @Override
    public void onError(@NonNull ApiException error) {
        setErrorTip(error.getMessage());
    }
}
