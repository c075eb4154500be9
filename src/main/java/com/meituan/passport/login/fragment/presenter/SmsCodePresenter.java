/*
 * Requests an SMS verification code for the mobile parameters given through setParams. execute
 * fetches the request-code NetWorkService, wires in the fragment and two anonymous callbacks, and
 * starts it. A successful result is treated as an SmsRequestCode and queued for the view through
 * SmsCodeSuccessRunnable. A failure is reported, and code 101012 outside an SMS request is queued
 * through SmsCodeErrorRunnable. reset and getParams let the owner clear or read the last
 * parameters.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.v4.app.Fragment;

import com.meituan.passport.ServiceLocator;
import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.converter.SuccessCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.LoginReporter;

public final class SmsCodePresenter extends BasePresenter<LoginView> implements LoginFragmentPresenter {

        /**
         * Last parameters accepted by setParams; execute sends whatever is stored here at call
         * time.
         */
        public MobileParams params;
        public Fragment fragment;

        public SmsCodePresenter(Fragment fragment, LoginView view) {
            super(view);
            this.fragment = fragment;
        }

        @Override
        public final void execute() {
            NetWorkService netWork = ServiceLocator.getInstance().getService(NetWorkServiceType.TYPE_REQUESTCODE);
            netWork.setRequest(params);
            netWork.setFragment(fragment);
            netWork.setSuccessCallback(new SuccessCallback() {
                @Override
                public final void onSuccess(Object o) {
                    // The service's result is expected to be an SmsRequestCode.
                    SmsRequestCode code = (SmsRequestCode) o;
                    // The result is queued for the view only when a view exists at callback time.
                    if (getView() != null) {
                        SmsCodeSuccessRunnable runnable = new SmsCodeSuccessRunnable(SmsCodePresenter.this, code);
                        runIfAttached(runnable);
                    }
                }
            });
            netWork.setErrorCallback(new DynamicLoginTarget() {

                @Override
                public final boolean handleError(ApiException error, boolean smsRequest) {
                    // Failure reporting needs both a fragment, which destroy clears, and an error.
                    if (fragment != null && error != null) {
                        LoginReporter.getInstance().reportSmsCodeFailure(fragment.getActivity(), 0, error.code);
                    }

                    // When the smsRequest flag is set, the handler returns true at once, before
                    // the 101012 check.
                    if (smsRequest) {
                        return true;
                    } else if (error.code == 101012) {
                        handleSMSLoginPasswordNotCorrect(error);
                        return false;
                    }
                    return true;
                }
            });
            netWork.execute();
        }

        private void handleSMSLoginPasswordNotCorrect(ApiException e) {
            if (getView() != null) {
                SmsCodeErrorRunnable runnable = new SmsCodeErrorRunnable(SmsCodePresenter.this, e);
                runIfAttached(runnable);
            }
        }

        /** Drops the parameters of the last request. */
        public final void reset() {
            params = null;
        }

        @Override
        public final void destroy() {
            super.destroy();
            // Clearing the fragment stops failure reporting in later error callbacks.
            this.fragment = null;
        }

        @Override
        public final void setParams(BaseRequest request) {
            // Other request types are ignored and keep the previous params.
            if (request instanceof MobileParams) {
                params = (MobileParams) request;
            }
        }

        public final MobileParams getParams() {
            return params;
        }
    }
