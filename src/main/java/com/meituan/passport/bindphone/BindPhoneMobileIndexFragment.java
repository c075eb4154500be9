/*
 * Shows the first SMS-bind page, where the user enters a phone number and country code before a
 * code is requested. Tapping the get-code button reads the number and country code from
 * mobileInputView, passes them to the verify page with the ticket, loginType and currentPage, and
 * then logs the click. Choosing a country opens a web page tagged with this class name and
 * registers a one-time listener for the local "country_info" broadcast. onCountryChosen applies a
 * result only when it carries that same tag, and onDestroy removes the receiver. On resume, the
 * fragment sets the activity's shared bind status to mobile-input binding.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.pojo.CountryData;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.FragmentConfig;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportMobileInputViewV2;
import com.sankuai.kga.R;

import java.util.HashMap;

/**
 * 绑定手机号时输入手机号的页面
 */
public class BindPhoneMobileIndexFragment extends BaseBindPhoneFragment {
    public PassportMobileInputViewV2 mobileInputView;
    /**
     * This is cleared on the first non-empty text, so the input-start event is logged once per
     * fragment instance, even if the field is later emptied and filled again.
     */
    public boolean isFirstInput = true;//手机号输入框是否是第一次输入
    public BasePassportFragment.CountryInfoBroadcastReceiver countryInfoReceiver;//国家/地区选择receiver

    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_bindphone_dynamic;
    }

    @Override
    public final void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);
    }

    @Override
    public final void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        PassportButton getDynamicBtn = view.findViewById(R.id.bind_phone_get_dynamic_btn);
        getDynamicBtn.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                FragmentConfig fragmentConfig = new FragmentConfig();
                fragmentConfig.setTicket(ticket);
                // The number and country code are read at tap time, so the verify page gets
                // whatever is in the field at that moment.
                fragmentConfig.setPhoneNumber(mobileInputView.getParam().number);
                fragmentConfig.setCountryCode(mobileInputView.getParam().countryCode);
                Bundle args = fragmentConfig.build();
                args.putString("loginType", loginType);
                args.putString("currentPage", currentPage);
                // Navigation happens first; the analytics calls after it only log.
                Utils.navigateTo(getActivity(), NavagateNode.BindDynamicVerify.navigationId(), args);
                Context context = getContext();
                String loginTypeName = BaseBindPhoneFragment.getLoginTypeName(loginType);
                HashMap<String, Object> params = new HashMap<>();
                params.put("login_type", loginTypeName);
                params.put("operator_type", LoginPageReporter.getInstance().getOperatorType());
                AnalyticsHelper.logClick(context, "b_group_zzwlq1mx_mc", "c_group_dgqohdu0", params);
                BabelLogger.logLoginClick(loginType, "短信绑定输入手机号", "获取验证码");
            }
        });
        mobileInputView = view.findViewById(R.id.bind_phone_input);
        //绑定手机号中样式
        if (DeviceUtils.getDeviceType() == 1) {
            // Device type 1 enlarges the hint, prefix and input text to size 22.
            mobileInputView.setHintTextSize(22);
            mobileInputView.setLeftTextSize(22);
            mobileInputView.setEditTextSize(22);
        }
        //绑定手机号中引导语
        mobileInputView.setPhoneText(loginType, "手机号", "短信绑定输入手机号");
        //设置输入监听
        mobileInputView.setMobileInputTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFirstInput && !TextUtils.isEmpty(s)) {
                    isFirstInput = false;
                    HashMap<String, Object> loginType = new HashMap<>();
                    loginType.put("login_type", BaseBindPhoneFragment.getLoginTypeName(BindPhoneMobileIndexFragment.this.loginType));
                    FragmentActivity activity = getActivity();
                    AnalyticsHelper.logClick(activity, "b_group_qrkaj1os_mc", "c_group_rzannvwt", loginType);
                }

            }
        });
        //国家选择
        mobileInputView.setContryCodeClickListener(v -> Utils.dismissKeyboard(this));

        mobileInputView.setCountryCodeChooseListener(new PassportMobileInputViewV2.CountryCodeChooseListener() {
            @Override
            public void onCountryCodeChosen() {
                // The receiver is registered lazily and only once, and later choices reuse it.
                // Without a context nothing is registered, but the web page is still opened.
                if (countryInfoReceiver == null && getContext() != null) {
                    IntentFilter intentfilter = new IntentFilter("country_info");
                    countryInfoReceiver = new BasePassportFragment.CountryInfoBroadcastReceiver(BindPhoneMobileIndexFragment.this);
                    LocalBroadcastManager.getInstance(getContext()).registerReceiver(countryInfoReceiver, intentfilter);
                }
                HashMap<String, String> queryPairs = new HashMap<>();
                // This class name is the tag that onCountryChosen compares against, so broadcasts
                // meant for other pages are ignored.
                queryPairs.put("from", BindPhoneMobileIndexFragment.this.getClass().getName());
                queryPairs.put("noTitleBar", "true");
                Utils.openWebPage(getContext(), getString(R.string.passport_choose_country_code_url), queryPairs);
                BabelLogger.logCountryCode(loginType, 0);
            }
        });

        //弹出输入
        mobileInputView.requestInputFocus();
        // Prefills the field from the inherited countryCode and phoneNumber fields.
        mobileInputView.setCountryAndNumber(countryCode, phoneNumber);
        //设置手机号处理
        getDynamicBtn.bindMobileInput(mobileInputView);
    }

    @Override
    public final void onCountryChosen(CountryData chosenCountry) {
        if (chosenCountry == null) {
            return;
        }
        // Only the country code is replaced; the number already typed is kept.
        if (TextUtils.equals(chosenCountry.getFrom(), getClass().getName())) {
            String countryCode = chosenCountry.getCode();
            chosenCountry.getName();
            mobileInputView.setCountryAndNumber(countryCode, mobileInputView.getPhoneNumber());
            BabelLogger.logCountryCode(loginType, 1);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        // Setting the field to null means a later pass does not unregister the same receiver
        // again.
        if (countryInfoReceiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(countryInfoReceiver);
            countryInfoReceiver = null;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BindPhoneActivity) {
            BindPhoneActivity bindPhoneActivity = (BindPhoneActivity) fragmentActivity;
            // setBindPhoneStatus is static, so this call writes the process-wide status through
            // the instance, and isMobileInputBinding then returns true.
            bindPhoneActivity.setBindPhoneStatus("输入手机号绑定");
        }
        LoginPageReporter.getInstance().reportPageView(BaseBindPhoneFragment.getLoginTypeName(loginType), "c_group_dgqohdu0");
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Hides the keyboard whenever this page stops.
        Utils.dismissKeyboard(BindPhoneMobileIndexFragment.this);
    }
}
