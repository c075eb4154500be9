/*
 * Shows the carrier one-key login inside a host page. initData takes the carrier type and creates
 * an OperatorLoginPresenter from this fragment; initViews fills the disabled phone field with the
 * masked phone, keeps the agreement box and wires the login button to prepareLogin. The presenter
 * answers through the VerifyCodeView methods, which write tips into errorText and a phone into
 * phoneView. The presenter is destroyed together with the fragment in onDestroy.
 */
package com.meituan.passport.onekeylogin.outer;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.login.fragment.presenter.VerifyCodeView;
import com.meituan.passport.onekeylogin.OperatorLoginPresenter;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.OauthLoginHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

/**
 * One-key (carrier) login embedded in a host page: the masked phone, the agreement box and the
 * login button, which runs OperatorLoginPresenter once the agreement is checked.
 */
public class OuterMobileOperatorFragment extends BasePassportFragment implements VerifyCodeView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Report labels of the operator types. */
    public static class StatsHelper {
        public String getStatsLabel(String operatorType) {
            return Utils.getOperatorName(operatorType);
        }
    }

    public CheckBox checkBox;
    public CompoundButton agreementBox;
    public TextView phoneView;
    public TextView errorText;
    public String operatorType;
    public final StatsHelper statsHelper = new StatsHelper();
    public OperatorLoginPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_mobile_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The type comes from the host's OperatorPlugin or, when none is set, from the SIM
        // operator code through the registry's default.
        operatorType = PluginRegistry.getInstance().getOperatorPlugin().getOperatorType();
        presenter = new OperatorLoginPresenter(this, this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        checkBox = (CheckBox) view.findViewById(R.id.passport_privacy_checkbox);
        // agreementBox and checkBox are the same view; prepareLogin reads agreementBox.
        agreementBox = checkBox;
        phoneView = (TextView) view.findViewById(R.id.passport_mobile_input);
        errorText = (TextView) view.findViewById(R.id.passport_error_tips);
        // The masked phone is shown read-only; showMessage may replace the text later.
        phoneView.setText(ActivityResultHelper.getSecurityPhone());
        phoneView.setEnabled(false);
        ((PassportButton) view.findViewById(R.id.passport_login_button)).setClickAction(v -> prepareLogin());
    }

    public void setAgreementChecked(CompoundButton box, boolean checked) {
        if (box != null) {
            box.setChecked(checked);
        }
    }

    /** Starts the one-key login when the agreement is checked. */
    public void prepareLogin() {
        // An unticked box stops here with the privacy tip in errorText; the presenter runs only
        // once the box is ticked or when no box was found.
        if (agreementBox != null && !agreementBox.isChecked()) {
            showTip(getString(R.string.passport_privacy_tips), 0);
            return;
        }
        presenter.execute();
    }

    public static void loginWithOAuthItem(OuterMobileOperatorFragment fragment, String type, String name) {
        OauthLoginHelper.startOauthLogin(fragment, type, name);
    }

    /**
     * This fragment shows no progress of its own.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Countdown messages are shown as ordinary tips in errorText; no timer runs here.
     */
    @Override
    public void showCountdown(int messageRes) {
        showTip(getString(messageRes), 0);
    }

    @Override
    public void showTip(String tip, int code) {
        // The code argument is not used; each tip overwrites the previous text.
        if (errorText != null) {
            errorText.setText(tip);
        }
    }

    @Override
    public void showMessage(String phone) {
        if (phoneView != null) {
            phoneView.setText(phone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy(), and only when initData created it.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
