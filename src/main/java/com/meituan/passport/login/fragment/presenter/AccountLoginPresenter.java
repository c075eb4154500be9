/*
 * Drives an account-and-password login for a fragment and turns the network layer's outcome into
 * reports and view updates. Callers pass an AccountLoginParams through setParams and then call
 * execute. execute fetches the account-login NetWorkService, attaches the request, the fragment, a
 * LoginSuccessCallback and the shared errorConverter, and starts it. On failure, errorConverter
 * reports the code, counts wrong-password replies and pushes them to the view through
 * LoginErrorRunnable. On success, LoginSuccessCallback records the phone used and reports success
 * before the base callback continues.
 */
package com.meituan.passport.login.fragment.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.ServiceLocator;
import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.AccountLoginMonitor;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.successcallback.AbstractSuccessCallback;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.LoginReporter;
import com.meituan.passport.utils.LoginPageReporter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class AccountLoginPresenter extends BasePresenter<LoginView> implements LoginFragmentPresenter {
    /**
     * Set only by setParams; while it is null, execute sends nothing.
     */
    public AccountLoginParams loginRequest;
    public Fragment fragment;

    public AccountLoginPresenter(Fragment fragment, LoginView view) {
        super(view);
        this.fragment = fragment;
    }


    @Override
    public final void execute() {
        // With no parameters from setParams there is nothing to send, so no service is fetched.
        if (loginRequest == null) {
            return;
        }
        NetWorkService netWork = ServiceLocator.getInstance().getService(NetWorkServiceType.TYPE_ACCOUNT_LOGIN);
        netWork.setRequest(this.loginRequest);
        netWork.setFragment(fragment);
        // The callback captures the current request object, so a later setParams call does not
        // change what an in-flight request records.
        netWork.setSuccessCallback(new LoginSuccessCallback(this.fragment, this.loginRequest));
        netWork.setErrorCallback(errorConverter);
        netWork.execute();
    }

    /**
     * One error handler is shared by every execute call on this presenter, so its state carries
     * across attempts. It returns false only for the wrong-password code 101005, after handing
     * that error to the view; every other path returns true.
     */
    public DynamicLoginTarget errorConverter = new DynamicLoginTarget() {

        // Counts 101005 replies across all attempts; nothing here resets it.
        public int retryCount = 0;

        @Override
        public final boolean handleError(ApiException error, boolean smsRequest) {
            // With no fragment (for example after destroy) or no error, nothing is reported and
            // true is returned.
            if (fragment == null || error == null) {
                return true;
            }
            String apiType;
            // The report tag depends only on recommend mode: "account" when it is off, "-999"
            // otherwise.
            if (RecommendHelper.getInstance().isRecommendOff()) {
                apiType = "account";
            } else {
                apiType = "-999";
            }
            Activity activity;
            // The activity is taken from the view reference only while a view is attached;
            // otherwise the page report gets null, while the failure report below uses the
            // fragment's activity directly.
            if (AccountLoginPresenter.this.isViewAttached()) {
                activity = AccountLoginPresenter.this.getActivity(
                        AccountLoginPresenter.this.viewHandler.viewRef.get());
            } else {
                activity = null;
            }
            LoginPageReporter.getInstance().reportLoginResult(activity, error.code, apiType, "login");
            LoginReporter.getInstance().reportAccountLoginFailure(fragment.getActivity(), error.code);
            // Codes 401 to 405 are kept out of both the other-error monitor and the finish report
            // below.
            List<Integer> accountLoginPreFailExceptionErrors = Arrays.asList(401, 402, 403, 404, 405);
            // For a wrong password, the first three replies send an analytics event. From the
            // fourth reply on, the count is stored as the error's extra message instead
            // (retryCount 4 gives "4"), before the error is shown and monitored.
            if (error.code == 101005) {
                retryCount++;
                if (retryCount > 3) {
                    error.setExtraMessage(String.valueOf(retryCount));
                } else {
                    AnalyticsHelper.reportEvent(this, "b_tsbc6wta", "c_01clrpum");
                }
                handleAccountLoginPasswordNotCorrect(error);
                HashMap map = new HashMap<>();
                map.put("code", error.code); map.put("message", error.getMessage());
                map.put("type", error.type);
                MonitorReporter.report(AccountLoginMonitor.getBizName(), AccountLoginMonitor.getModuleName(),
                        "account_login_password_wrong", "账号密码错误", map);
                LoginPageReporter.getInstance().reportLoginFinished(AccountLoginPresenter.this.fragment.getActivity(), apiType, "login", error.code);
                // Returns here so the general finish report below is not sent a second time for
                // this code.
                return false;
            } else if (!ExceptionClassifier.isHandledError(error)) {
                // 其他异常
                if (!accountLoginPreFailExceptionErrors.contains(error.code)) {
                    HashMap map = new HashMap<>();
                    map.put("code", error.code); map.put("message", error.getMessage());
                    map.put("type", error.type);
                    MonitorReporter.report(AccountLoginMonitor.getBizName(), AccountLoginMonitor.getModuleName(),
                            "account_login_other", "其他异常", map);
                }
            }

            // The finish report is skipped for codes the classifier handles, for 101157, 121048
            // and 121060, and for 401 to 405; any other code gets a finish report with the same
            // api type.
            if (!ExceptionClassifier.isHandledCode(error.code) && error.code != 101157
                    && !accountLoginPreFailExceptionErrors.contains(error.code)
                    && error.code != 121048
                    && error.code != 121060
            ) {
                LoginPageReporter.getInstance().reportLoginFinished(fragment.getActivity(), apiType, "login", error.code);
            }
            return true;
        }

    };

    /**
     * Queues the error for the view through runIfAttached, and only when a view exists at call
     * time.
     */
    private void handleAccountLoginPasswordNotCorrect(ApiException e) {
        if (getView() != null) {
            LoginErrorRunnable runnable = new LoginErrorRunnable(AccountLoginPresenter.this, e);
            runIfAttached(runnable);
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Dropping the fragment after the base cleanup makes later error callbacks stop at their
        // null check.
        this.fragment = null;
    }

    @Override
    public final void setParams(BaseRequest request) {
        // Requests of any other type are ignored and leave the previous loginRequest in place.
        if (request instanceof AccountLoginParams) {
            loginRequest = (AccountLoginParams) request;
        }
    }

    /**
     * Success handler bound to one request. It reports only while the fragment passed back is
     * still added, and it always passes on to the base callback.
     */
    public static final class LoginSuccessCallback extends AbstractSuccessCallback {


        public AccountLoginParams request;

        public LoginSuccessCallback(Fragment fragment, AccountLoginParams request) {
            super(fragment);
            this.request = request;
        }

        @Override
        public final void onSuccess(User result, Fragment fragment) {
            if (fragment != null && fragment.isAdded()) {
                // Only a login made with a mobile parameter stores ACCOUNT as the login type, and
                // its country code and number as the last phone.
                if (request.mobileParam != null) {
                    LoginRecord.getInstance(ContextHolder.getContext()).setLoginType(LoginRecord.LoginType.ACCOUNT);
                    String countryCode = request.mobileParam.getValue().countryCode;
                    String phoneNumber = request.mobileParam.getValue().number;
                    LoginRecord.getInstance(ContextHolder.getContext()).setLastPhone(countryCode, phoneNumber);
                }
                LoginReporter.getInstance().reportAccountLoginSuccess(fragment.getActivity());
                LoginPageReporter.getInstance().reportLoginResult(fragment.getActivity(), 1, "account", "login");
                // needReport comes from AbstractSuccessCallback and decides whether a finish
                // report with result 1 is also sent.
                if (needReport) {
                    LoginPageReporter.getInstance().reportLoginFinished(fragment.getActivity(), "account", "login", 1);
                }

            }
            // This runs even when the fragment is gone or detached, so the base success handling
            // is never skipped.
            super.onSuccess(result, fragment);
        }

    }

}
