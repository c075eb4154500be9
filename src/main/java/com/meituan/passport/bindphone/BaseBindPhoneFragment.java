package com.meituan.passport.bindphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.converter.SuccessCallback;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BaseRequestParams;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.CountdownHelper;
import com.meituan.passport.view.VerificationFrameView;

/**
 * Base of the bind-phone pages. The pages name their creation hooks differently
 * (onFragmentCreated/onFragmentCreate and initView/onFragmentViewCreated); each runs from the
 * base creation steps.
 */
public abstract class BaseBindPhoneFragment extends BasePassportFragment {
    /** From the page arguments (FragmentConfig keys) or the bind activity's intent. */
    public String ticket;
    public String loginType;
    /** The page the bind was opened from (passed on to the next bind page). */
    public String currentPage;
    public String phoneNumber;
    public String countryCode;
    public VerificationFrameView codeInputView;
    public TextView errorTipsView;
    public CountdownHelper countdownHelper;
    public String cacheKey;
    public BaseRequestParams requestParams = new BaseRequestParams();
    public NetWorkService<BaseRequestParams, User> bindPhoneService;
    /** The bound account logs in and the bind page closes. */
    public SuccessCallback bindSuccessCallback = new com.meituan.passport.successcallback.AbstractSuccessCallback(this);
    /** A failed bind shows its message on the page (the error is handled). */
    public DynamicLoginTarget bindFailureCallback = (error, fromRequest) -> {
        if (errorTipsView != null && error != null) {
            errorTipsView.setText(error.getMessage());
        }
        return false;
    };
    public Object bindExtraHandler;
    public String bindSource;

    /** Report name of a login type ("-999" when unknown). */
    public static String getLoginTypeName(String loginType) {
        return TextUtils.isEmpty(loginType) ? "-999" : loginType;
    }

    public static String toLoginTypeName(String loginType) {
        return getLoginTypeName(loginType);
    }

    /** Report name of an OAuth type ("-999" when unknown), as for the login types. */
    public static String mapOauthType(String oauthType) {
        return getLoginTypeName(oauthType);
    }

    public static String getLoginKey(String loginType) {
        return getLoginTypeName(loginType);
    }

    /** Reports that a view of this page was shown, with the page's login type. */
    public void reportViewShow(View view, String loginType, String page) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            com.meituan.passport.utils.LoginPageReporter.getInstance().reportPageView(getLoginTypeName(loginType), page);
        }
    }

    public void trackView(View view, String loginType, String page) {
        reportViewShow(view, loginType, page);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null && getActivity() != null && getActivity().getIntent() != null) {
            args = getActivity().getIntent().getExtras();
        }
        if (args == null) {
            return;
        }
        ticket = args.getString("ticket", ticket);
        loginType = args.getString("loginType", loginType);
        phoneNumber = args.getString("phoneNumber", phoneNumber);
        countryCode = args.getString("countryCode", countryCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        readArguments();
        onFragmentCreated(savedInstanceState);
        onFragmentCreate(savedInstanceState);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initView(view, savedInstanceState);
        onFragmentViewCreated(view, savedInstanceState);
    }

    public void onFragmentCreated(Bundle savedInstanceState) {
    }

    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
    }
}
